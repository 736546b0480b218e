/*
 * Holds an ad video's URL, cover, length, file size and timing values, read from the item's video
 * object; loadSdkItem builds it only when that object is present.
 */
package com.torrino.sjmdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SjmDspAdVideoData extends SjmDspModel implements Serializable {

    SjmDspAdVideoData(JSONObject item) {
        url = getStringFrom(item, "url");
        cover = getStringFrom(item, "cover");
        // Each int field passes 0 to getIntFrom as its fallback.
        duration = getIntFrom(item, "duration", 0);
        file_size = getIntFrom(item, "file_size", 0);
        valid_duration = getIntFrom(item, "valid_duration", 0);
        skip_duration = getIntFrom(item, "skip_duration", 0);
    }

    public String url;
    public String cover;
    public int duration;
    public int file_size;
    public int valid_duration;
    public int skip_duration;
}
