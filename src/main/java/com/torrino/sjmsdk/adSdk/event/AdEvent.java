/*
 * Collects the fields of one uploaded ad event. The key and position are fixed at construction,
 * the caller sets the public type, id and extra code, and setEvent sets the name and message
 * together.
 */
package com.torrino.sjmsdk.adSdk.event;

import org.json.JSONException;
import org.json.JSONObject;

/** One step of an ad (start, load, show, click, error), as it is uploaded to the event server. */
public abstract class AdEvent {
    public String adType;
    public String adId;
    public String extraCode;
    protected final String adKey;
    protected final String posId;
    private String event;
    private String message;

    protected AdEvent(String adKey, String posId) {
        this.adKey = adKey;
        this.posId = posId;
    }

    public void setEvent(String event, String message) {
        this.event = event;
        this.message = message;
    }

    /**
     * The time is read when toJson runs, not when setEvent was called. JSONObject.put removes a
     * key whose value is null, so fields that were never set are left out of the body.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("adType", adType)
                .put("adId", adId)
                .put("adKey", adKey)
                .put("posId", posId)
                .put("extraCode", extraCode)
                .put("event", event)
                .put("message", message)
                .put("time", System.currentTimeMillis());
    }
}
