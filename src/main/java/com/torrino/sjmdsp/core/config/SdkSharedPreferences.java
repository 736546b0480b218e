/*
 * Wraps a private preferences file in which a saved URL maps to true; isReported answers false for
 * any URL never saved. shared builds a new wrapper on each call, and all wrappers read the same
 * file.
 */
package com.torrino.sjmdsp.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the tracking URLs that have been pinged, so that each is pinged once. */
public final class SdkSharedPreferences {
    private final SharedPreferences preferences;

    private SdkSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("sjm_dsp_report_urls", Context.MODE_PRIVATE);
    }

    public static SdkSharedPreferences shared(Context context) {
        return new SdkSharedPreferences(context);
    }

    public boolean isReported(String url) {
        return preferences.getBoolean(url, false);
    }

    public void saveReportUrl(String url) {
        // apply writes to disk in the background, but isReported sees the new value at once.
        preferences.edit().putBoolean(url, true).apply();
    }
}
