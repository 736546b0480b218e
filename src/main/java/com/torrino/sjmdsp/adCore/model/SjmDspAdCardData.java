/*
 * Holds the text, image and style fields of an ad card, parsed from a card_info object in SDK mode
 * or filled field by field by loadApiItem in API mode.
 */
package com.torrino.sjmdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SjmDspAdCardData extends SjmDspModel implements Serializable {

    public SjmDspAdCardData() {
    }

    SjmDspAdCardData(JSONObject item) {
        try {
            // getString throws when a key is absent and a single catch covers every line, so a
            // missing key leaves it and each later field null: with no "desc", only title is set.
            title = item.getString("title");
            desc = item.getString("desc");
            image_log = item.getString("image_log");
            button_text = item.getString("button_text");
            title_Size = getStringFrom(item, "title_Size");
            title_Color = getStringFrom(item, "title_Color");
            desc_Size = getStringFrom(item, "desc_Size");
            desc_Color = getStringFrom(item, "desc_Color");
        } catch (JSONException ignored) {
        }
    }

    public String title;
    public String desc;
    public String image_log;
    public String button_text;
    public String title_Size;
    public String title_Color;
    public String desc_Size;
    public String desc_Color;
}
