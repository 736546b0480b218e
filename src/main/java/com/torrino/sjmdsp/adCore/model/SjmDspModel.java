/*
 * Base for model classes that read fields from org.json objects so that a missing key or a value
 * of the wrong type does not stop parsing. Each getter checks has(key) first and only then calls
 * the matching typed getter. A JSONException from that call is swallowed, so the caller gets the
 * supplied default: false, null or the given int. Only JSONException is caught, so a null json
 * argument still throws NullPointerException.
 */
package com.torrino.sjmdsp.adCore.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SjmDspModel {
    
    /**
     * Shorthand that falls back to false when the key is absent or the value cannot be read as a
     * boolean.
     */
    protected boolean getBooleanFrom(JSONObject json, String key) {
        return getBooleanFrom(json, key, false);
    }

    protected boolean getBooleanFrom(JSONObject json, String key,
                                     boolean defaultValue) {
        boolean result = defaultValue;
        try {
            if (json.has(key)) {
                result = json.getBoolean(key);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    protected String getStringFrom(JSONObject json, String key) {
        return getStringFrom(json, key, null);
    }

    protected String getStringFrom(JSONObject json, String key,
                                   String defaultValue) {
        String result = defaultValue;
        try {
            if (json.has(key)) {
                result = json.getString(key);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Callers always pass the fallback here; with the key absent, or holding a non-numeric value,
     * and a default of 3, the result is 3.
     */
    protected int getIntFrom(JSONObject json, String key, int defaultValue) {
        int r = defaultValue;
        try {
            if (json.has(key)) {
                r = json.getInt(key);
            }
        } catch (JSONException e) {
        }
        return r;
    }

    protected JSONObject getJSONObjectFrom(JSONObject json, String key) {
        JSONObject body = null;
        try {
            if (json.has(key)) {
                body = json.getJSONObject(key);
            }
        } catch (JSONException e) {
        }
        return body;
    }

    protected JSONArray getJSONArrayFrom(JSONObject json, String key) {
        JSONArray body = null;

        try {
            if (json.has(key)) {
                body = json.getJSONArray(key);
            }
        } catch (JSONException e) {
        }
        return body;
    }
}
