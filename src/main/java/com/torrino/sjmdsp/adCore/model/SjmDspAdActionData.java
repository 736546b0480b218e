package com.torrino.sjmdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Click action of an ad. loadApiItem fills it field by field, and its type, page and apk fields
 * drive the handlers. Keys it never sets, like schema or the WeChat ids, stay null.
 */
public class SjmDspAdActionData extends SjmDspModel implements Serializable {

    public SjmDspAdActionData() {
    }

    SjmDspAdActionData(JSONObject item) {
        type = getStringFrom(item, "type");
        schema = getStringFrom(item, "schema");
        universal_link = getStringFrom(item, "universal_link");
        app_store = getStringFrom(item, "app_store");
        page = getStringFrom(item, "page");
        apk_url = getStringFrom(item, "apk_url");
        apk_file_name = getStringFrom(item, "apk_file_name");
        package_name = getStringFrom(item, "package_name");

        wechat_appid = getStringFrom(item, "wechat_appid");
        wechat_mini_id = getStringFrom(item, "wechat_mini_id");
    }

    public String type;
    public String schema;
    public String universal_link;
    public String app_store;
    public String page;
    public String apk_url;
    public String apk_file_name;
    public String package_name;
    public String wechat_appid;
    public String wechat_mini_id;
}
