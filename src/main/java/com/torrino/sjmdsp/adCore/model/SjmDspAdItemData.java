/*
 * Turns one ad object from a server response into a flat, serializable record that the click
 * handlers and event reporting read. Both loaders fill the shared display fields and the
 * impression and click tracker arrays; API mode also derives the card, action and layout objects
 * from its short keys, while SDK mode builds them only from nested objects present in the item.
 * Response-wide fields such as trade_id and ua are not set here at all but stamped on afterwards
 * by SjmDspAdItemFactory, and the touch coordinate fields are filled only through their setters.
 */
package com.torrino.sjmdsp.adCore.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad from a server response. Load type 0 (SDK mode) is parsed by loadSdkItem. Any other load
 * type (API mode) is parsed by loadApiItem, which maps short keys onto the same fields.
 */
public class SjmDspAdItemData extends SjmDspModel implements Serializable {

    /**
     * Accessors for the touch and size fields; neither loader sets these, so they stay null until
     * a caller uses the setters.
     */
    public String getBc_dp_witdh() {
        return bc_dp_witdh;
    }

    public void setBc_dp_witdh(String bc_dp_witdh) {
        this.bc_dp_witdh = bc_dp_witdh;
    }

    public String getBc_dp_height() {
        return bc_dp_height;
    }

    public void setBc_dp_height(String bc_dp_height) {
        this.bc_dp_height = bc_dp_height;
    }

    public String getDp_down_x() {
        return dp_down_x;
    }

    public void setDp_down_x(String dp_down_x) {
        this.dp_down_x = dp_down_x;
    }

    public String getDp_down_y() {
        return dp_down_y;
    }

    public void setDp_down_y(String dp_down_y) {
        this.dp_down_y = dp_down_y;
    }

    public String getDp_up_x() {
        return dp_up_x;
    }

    public void setDp_up_x(String dp_up_x) {
        this.dp_up_x = dp_up_x;
    }

    public String getDp_up_y() {
        return dp_up_y;
    }

    public void setDp_up_y(String dp_up_y) {
        this.dp_up_y = dp_up_y;
    }

    public String getBc_width() {
        return bc_width;
    }

    public void setBc_width(String bc_width) {
        this.bc_width = bc_width;
    }

    public String getBc_height() {
        return bc_height;
    }

    public void setBc_height(String bc_height) {
        this.bc_height = bc_height;
    }

    public String getDown_x() {
        return down_x;
    }

    public void setDown_x(String down_x) {
        this.down_x = down_x;
    }

    public String getDown_y() {
        return down_y;
    }

    public void setDown_y(String down_y) {
        this.down_y = down_y;
    }

    public String getUp_x() {
        return up_x;
    }

    public void setUp_x(String up_x) {
        this.up_x = up_x;
    }

    public String getUp_y() {
        return up_y;
    }

    public void setUp_y(String up_y) {
        this.up_y = up_y;
    }

    public String getAd_down_x() {
        return ad_down_x;
    }

    public void setAd_down_x(String ad_down_x) {
        this.ad_down_x = ad_down_x;
    }

    public String getAd_donw_y() {
        return ad_donw_y;
    }

    public void setAd_donw_y(String ad_donw_y) {
        this.ad_donw_y = ad_donw_y;
    }

    public String getAd_up_x() {
        return ad_up_x;
    }

    public void setAd_up_x(String ad_up_x) {
        this.ad_up_x = ad_up_x;
    }

    public String getAd_up_y() {
        return ad_up_y;
    }

    public void setAd_up_y(String ad_up_y) {
        this.ad_up_y = ad_up_y;
    }

    /**
     * Only 0 selects loadSdkItem; every other value, negative ones included, goes to loadApiItem.
     */
    SjmDspAdItemData(JSONObject item, int adLoadType) {
        if (adLoadType == 0) {
            loadSdkItem(item);
        } else {
            loadApiItem(item);
        }
    }

    /**
     * Set only by loadApiItem, which also copies it into adAction.apk_file_name.
     */
    String appName;
    /**
     * Set only by loadApiItem, -1 when the key is absent; SDK mode leaves it at 0.
     */
    int at;
    private String bc_dp_witdh;
    private String bc_dp_height;
    private String bc_width;
    private String bc_height;
    private String dp_down_x;
    private String dp_down_y;
    private String dp_up_x;
    private String dp_up_y;
    private String down_x;
    private String down_y;
    private String up_x;
    private String up_y;
    private String ad_down_x;
    private String ad_donw_y;
    private String ad_up_x;
    private String ad_up_y;


    /**
     * API mode: display fields come from short keys, and the card, action and layout objects are
     * always built here rather than read from nested objects.
     */
    private void loadApiItem(JSONObject item) {
        ad_item_id = getStringFrom(item, "ad_item_id");

        at = getIntFrom(item, "at", -1);
        // The single "surl" image serves as both the full image and the thumbnail, and the "text"
        // key becomes desc.
        image = getStringFrom(item, "surl");
        image_thumb = getStringFrom(item, "surl");
        curl = getStringFrom(item, "curl");
        title = getStringFrom(item, "title");
        desc = getStringFrom(item, "text");
        // act falls back to 5 and dptype to -1 when absent; act decides adAction.type below.
        act = getIntFrom(item, "act", 5);
        dptype = getIntFrom(item, "dptype", -1);
        dpk = getStringFrom(item, "dpk");
        pack = getStringFrom(item, "pack");
        appName = getStringFrom(item, "appName");
        // A card always exists after loadApiItem, unlike loadSdkItem, where it is built only when
        // card_info is present.
        adCard = new SjmDspAdCardData();
        // The card copies only title and desc, so image_log, button_text and the style fields stay
        // null in API mode.
        adCard.title = title;
        adCard.desc = desc;

        adAction = new SjmDspAdActionData();
        // package_name is the empty string rather than null, and curl serves as both download URL
        // and landing page, so the same link is carried whichever type act selects.
        adAction.package_name = "";
        adAction.apk_file_name = appName;
        adAction.apk_url = curl;
        adAction.page = curl;

        // act 3 gives App; act 2 gives Open when dpk is non-empty and H5 otherwise, since
        // TextUtils.isEmpty treats null and "" alike; any other value, the default 5 included,
        // gives H5.
        if (act == 3) {
            adAction.type = "App";
        } else if (act == 2) {
            if (!TextUtils.isEmpty(dpk)) {
                adAction.type = "Open";
            } else {
                adAction.type = "H5";
            }
        } else {
            adAction.type = "H5";
        }


        // The layout is fixed with the image on top, since loadApiItem reads no layout key.
        adLayout = new SjmDspAdLayoutData();
        adLayout.image_location = "Top";

        // Each tracker array stays null when its key is absent or the array is empty. The array is
        // allocated before the loop, so if reading one element throws, that slot and the ones
        // after it stay null. Failures for impt are dropped silently; every block after it prints
        // and logs them.
        try {
            // impt and clickt fill impress_notice_urls and click_notice_urls, the same fields
            // loadSdkItem fills from its longer key names.
            JSONArray jsonArray = getJSONArrayFrom(item, "impt");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray=" + jsonArray.toString());
                impress_notice_urls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    impress_notice_urls[i] = jsonArray.getString(i);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "clickt");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                click_notice_urls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    click_notice_urls[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }

        try {
            // The remaining keys fill fields of the same name, which loadSdkItem never sets.
            JSONArray jsonArray = getJSONArrayFrom(item, "dsurlt");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                dsurlt = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    dsurlt[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }

        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "durlt");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                durlt = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    durlt[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }

        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "sdown");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                sdown = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    sdown[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }

        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "edown");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                edown = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    edown[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }

        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "sist");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                sist = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    sist[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }
        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "eist");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                eist = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    eist[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }
        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "sapp");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());
                sapp = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    sapp[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }
    }

    /**
     * curl, dptype, pack and act are set only by loadApiItem; loadSdkItem leaves them null or 0.
     */
    String curl;
    int dptype;
    String pack;
    int act;

    /**
     * SDK mode: keys match the field names, and company_name, logo, valid_duration, areaEnable and
     * video are read only here; curl, dpk, at and the tracker arrays other than impression and
     * click stay unset.
     */
    private void loadSdkItem(JSONObject item) {
        ad_item_id = getStringFrom(item, "ad_item_id");
        company_name = getStringFrom(item, "company_name");
        title = getStringFrom(item, "title");
        desc = getStringFrom(item, "desc");
        logo = getStringFrom(item, "logo");
        image = getStringFrom(item, "image");
        image_thumb = getStringFrom(item, "image_thumb");
        // Defaults to 5 when missing. loadApiItem never sets it, so it stays 0 there.
        valid_duration = getIntFrom(item, "valid_duration", 5);
        areaEnable = getBooleanFrom(item, "areaEnable");

        // Card, video, action and layout are built only from nested objects that are present, so
        // any of them may be null afterwards; callers that read adAction, such as the WeChat mini
        // handler, need click_action in the item.
        JSONObject card_info = getJSONObjectFrom(item, "card_info");
        if (card_info != null) {
            adCard = new SjmDspAdCardData(card_info);
        }

        JSONObject video = getJSONObjectFrom(item, "video");
        if (video != null) {
            this.video = new SjmDspAdVideoData(video);
        }

        JSONObject click_action = getJSONObjectFrom(item, "click_action");
        if (click_action != null) {
            adAction = new SjmDspAdActionData(click_action);
        }

        JSONObject layout = getJSONObjectFrom(item, "layout");
        if (layout != null) {
            adLayout = new SjmDspAdLayoutData(layout);
        }

        // Same tracker rule as in loadApiItem: null when the key is absent or the array is empty,
        // with impression failures dropped and click failures printed and logged.
        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "impress_notice_urls");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray=" + jsonArray.toString());
                impress_notice_urls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    impress_notice_urls[i] = jsonArray.getString(i);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            JSONArray jsonArray = getJSONArrayFrom(item, "click_notice_urls");
            if (jsonArray != null && jsonArray.length() > 0) {
                Log.d("test", "dspreport.jsonArray1=" + jsonArray.toString());

                click_notice_urls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    click_notice_urls[i] = jsonArray.getString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "dspreport.jsonArray.e=" + e.toString());
        }
    }


    //native字段
    public String ad_item_id;
    /**
     * Set only in SDK mode; loadApiItem leaves company_name and logo null.
     */
    public String company_name;
    public String title;
    public String desc;
    public String logo;
    public String image;
    public String image_thumb;
    public int valid_duration;
    /**
     * Null in API mode, and in SDK mode when the item has no video object.
     */
    public SjmDspAdVideoData video;
    public boolean areaEnable;
    /**
     * API mode always sets a Top layout; SDK mode sets one only from a layout object.
     */
    public SjmDspAdLayoutData adLayout;

    //干预字段
    public SjmDspAdCardData adCard;

    //行动字段
    public SjmDspAdActionData adAction;

    //私有数据
    public String sjmad_id;
    /**
     * Neither loader sets these; SjmDspAdItemFactory.loadItems assigns them from the response and
     * its own arguments after construction, so they are still null while the constructor runs.
     */
    public String trade_id;
    public String ad_id;
    public String ad_type;
    public String ua;


    //deeplink链接
    public String dpk;

    //曝光监控
    public String[] impress_notice_urls;

    //点击监控
    public String[] click_notice_urls;

    /**
     * Filled only by loadApiItem from the key of the same name, as are the arrays below; SDK items
     * and items without that key keep null.
     */
    public String[] dsurlt;

    public String[] durlt;

    public String[] sdown;

    public String[] edown;

    public String[] sist;

    public String[] eist;
    public String[] sapp;

}
