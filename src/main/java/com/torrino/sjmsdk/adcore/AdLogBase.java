package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.AdEventUploader;

/** Base of the adapters that upload each step of an ad as an event. */
public abstract class AdLogBase {
    protected void onSjmPushLog(Activity activity, AdEvent event) {
        // The result of the upload never reaches the ad flow.
        new AdEventUploader(activity, (result, message) -> { }).upload(event);
    }
}
