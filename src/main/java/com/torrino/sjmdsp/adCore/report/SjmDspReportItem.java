/*
 * Describes one event-report row in the sjm_dsp_report table through xUtils column annotations.
 * The package-private constructor fills the row from SdkConfig and the ad data and stamps it with
 * the current time and a random UUID key. It then saves the row at once through SjmDspDbManager,
 * so creating an item is enough to store it.
 */
package com.torrino.sjmdsp.adCore.report;

import com.torrino.sjmdsp.adCore.db.SjmDspDbManager;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.core.config.SdkConfig;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.UUID;

/**
 * 存储 上报模型
 */

@Table(name = "sjm_dsp_report")
public class SjmDspReportItem implements Serializable{

    /**
     * guid is the primary key with autoGen off, so a value must be set before saving. The
     * constructor sets a fresh random UUID each time, so two reports of the same event get two
     * rows.
     */
    @Column(name = "guid", isId = true, autoGen = false)
    private String guid;                //GUID
    @Column(name = "trade_id")
    private String trade_id;            //交易ID
    @Column(name = "sjm_id")
    private String sjm_id;              //媒体ID
    @Column(name = "sjm_ad_id")
    private String sjm_ad_id;           //广告位ID
    @Column(name = "ad_item_id")
    private String ad_item_id;          //DSPID
    @Column(name = "sdk_version")
    private String sdk_version;         //版本
    @Column(name = "ad_type")
    private String ad_type;             //广告类型
    /**
     * Milliseconds since the epoch, taken at construction.
     */
    @Column(name = "times")
    private long times;              //时间戳
    @Column(name = "event")
    private String event;               //事件
    @Column(name = "message")
    private String message;             //消息

    /**
     * For xUtils, which builds the rows that it reads back through this constructor.
     */
    public SjmDspReportItem() {
    }

    /**
     * 构造
     */
    SjmDspReportItem(SjmDspAdItemData i_data,String i_event,String i_message) {
        super();
        setSdk_version(SdkConfig.ver);
        setsjm_id(SdkConfig.appId);
        // A null i_data throws NullPointerException here, before save, so no row is stored. The
        // first catch in eventReport absorbs it.
        setTrade_id(i_data.trade_id);
        setsjm_ad_id(i_data.ad_id);
        setAd_item_id(i_data.ad_item_id);
        setAd_type(i_data.ad_type);
        setEvent(i_event);
        setMessage(i_message);
        setTimes(System.currentTimeMillis());
        setGuid(UUID.randomUUID().toString());
        // save runs last, so the stored row already has every field, including the guid.
        save();
    }

    /**
     * 保存
     */
    private void save() {

        SjmDspDbManager.shared().save(this);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setsjm_id(String sjm_id) {
        this.sjm_id = sjm_id;
    }

    public void setsjm_ad_id(String sjm_ad_id) {
        this.sjm_ad_id = sjm_ad_id;
    }

    public void setAd_item_id(String ad_item_id) {
        this.ad_item_id = ad_item_id;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Returns a constant string rather than field values, so logging an item shows none of its
        // report data.
        return "====";
    }
}
