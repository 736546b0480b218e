/*
 * Abstract base for native full-video feed loaders. It stores the Activity, position id and feed
 * listener, fixes adType to NativeFullVideoFeedAd, and leaves loadAd(count) to subclasses.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdListener;
import com.torrino.sjmsdk.ad.natives.SjmNativeFullVideoFeedListener;

import org.json.JSONObject;

public abstract class NativeFullVideoFeedLoader {
    protected JSONObject params;
    protected Activity activity;
    protected String adType;
    protected String posId;
    protected SjmNativeFullVideoFeedListener adListener;
    /**
     * Not set by the constructor; it stays null until a subclass or caller assigns it.
     */
    protected SjmAdListener baseAdListener;

    public NativeFullVideoFeedLoader(Activity activity, String posId, SjmNativeFullVideoFeedListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.adType = "NativeFullVideoFeedAd";
        this.adListener = adListener;
    }

    public abstract void loadAd(int count);
}
