package com.torrino.sjmdsp.adCore.model;

import java.io.Serializable;

import org.json.JSONObject;

/** Where a feed ad puts its image: "Center" (image alone), "Left", "Top", "Right" or "Bottom". */
public class SjmDspAdLayoutData extends SjmDspModel implements Serializable {
    public SjmDspAdLayoutData() {
    }

    SjmDspAdLayoutData(JSONObject item) {
        image_location = getStringFrom(item, "image_location");
    }

    public String image_location;
}
