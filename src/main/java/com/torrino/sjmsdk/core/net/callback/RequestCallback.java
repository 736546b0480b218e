package com.torrino.sjmsdk.core.net.callback;

import org.json.JSONObject;

public interface RequestCallback {
    /** result is the server's answer, or null when the request failed with message. */
    void onResult(JSONObject result, String message);
}
