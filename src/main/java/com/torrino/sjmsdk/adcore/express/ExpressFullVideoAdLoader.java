/*
 * Abstract base for loaders of express full-video feed ads. It stores the Activity, position id,
 * requested size and feed listener, fixes adType to ExpressFullVideoFeedAd, and leaves
 * loadAd(count) to subclasses.
 */
package com.torrino.sjmsdk.adcore.express;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFullVideoFeedListener;

import org.json.JSONObject;

public abstract class ExpressFullVideoAdLoader {
    protected JSONObject params;
    protected Activity activity;
    protected String adType;
    protected String posId;
    protected SjmExpressFullVideoFeedListener adListener;
    protected SjmAdListener baseAdListener;
    /**
     * Set only by the five-argument constructor; it stays null when the four-argument constructor
     * is used.
     */
    protected ViewGroup viewContain;
    protected SjmSize viewSize;


    public ExpressFullVideoAdLoader(Activity activity, String posId, SjmSize size, SjmExpressFullVideoFeedListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.adType = "ExpressFullVideoFeedAd";
        this.adListener = adListener;
        this.viewSize = size;
    }

    public ExpressFullVideoAdLoader(Activity activity, String posId, SjmSize size, ViewGroup viewContain,SjmExpressFullVideoFeedListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.adType = "ExpressFullVideoFeedAd";
        this.adListener = adListener;
        this.viewContain = viewContain;
        this.viewSize = size;
    }


    public abstract void loadAd(int count);

    /**
     * Empty by default; subclasses may override it.
     */
    public void onResume() {
    }
}
