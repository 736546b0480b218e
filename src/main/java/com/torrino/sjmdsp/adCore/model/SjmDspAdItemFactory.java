package com.torrino.sjmdsp.adCore.model;

import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SjmDspAdItemFactory  {
    /**
     * Builds one item per entry of "ads", stamps the shared response fields on each and reports
     * EVENT_LOAD for each item. sjmad_id and trade_id are each read where present, else empty.
     */
    public static List loadItems(SjmDspAd ad, JSONObject data, String ad_id, String ad_type, int adLoadType,String ua) {
        List result = new ArrayList();

        String trade_id = "";
        String sjmad_id = "";
        try {
            sjmad_id = data.optString("sjmad_id");
            trade_id = data.optString("trade_id");
        }catch (Throwable e){
        }

        // A malformed entry or a missing "ads" ends parsing; items already added are still
        // returned. ad.tradeId is set before "ads" is read.
        try {
            ad.tradeId = trade_id;
            JSONArray array = data.getJSONArray("ads");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SjmDspAdItemData adItemData = new SjmDspAdItemData(item,adLoadType);

                adItemData.sjmad_id = sjmad_id;
                adItemData.trade_id = trade_id;
                adItemData.ad_id = ad_id;
                adItemData.ad_type = ad_type;
                adItemData.ua=ua;

                result.add(adItemData);

                SjmDspReport.eventReport(adItemData, "EVENT_LOAD", "SUCCESS");
            }
        } catch (JSONException ignored){
        }
        return result;
    }
}
