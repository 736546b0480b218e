/*
 * Extends BaseAd for express full-video feed ads and routes its lifecycle into a DefaultAdEvent
 * tracker. startAd records the chosen ad id and code and reports a start event. onSjmAdLoaded
 * clears the loading flag and reports a load event, and onSjmAdError reports an error event. The
 * loading flag decides who hears about an error: while loading, listed codes add a limit for
 * slotId in SjmSdkConfig and the reward callback is told; otherwise the feed listener is told.
 * Every event goes through BaseAd.requestAd, so it uploads only while BaseAd's enabled switch is
 * on.
 */
package com.torrino.sjmsdk.adcore.express;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.DefaultAdEvent;
import com.torrino.sjmsdk.adcore.base.BaseAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.HashSet;
import java.util.List;

public abstract class ExpressFullVideoFeedAd extends BaseAd {
    protected String slotId;
    protected SjmExpressFeedFullVideoListener feedListener;
    public boolean loading;
    protected SjmSize adSize;
    protected String adUnit;
    protected String adType;
    public String adPosId;
    public String sdkTag;
    AdEvent eventTracker;
    public SjmRewardVideoAdAdapter.LoadErrorListener rewardCallback;

    public ExpressFullVideoFeedAd(Activity activity, String slotId, SjmSize adSize, SjmExpressFeedFullVideoListener feedListener) {
        // BaseAd gets a null listener, so BaseAd.onSjmAdLoaded calls nothing, and results reach
        // callers through feedListener or rewardCallback.
        super(activity, slotId, null);
        this.slotId = slotId;
        this.adType = "ExpressFullVideoFeedAd";
        this.feedListener = feedListener;
        this.adSize = adSize;
        this.eventTracker = new DefaultAdEvent(this.adUnit, slotId);
        this.eventTracker.adType = "ExpressFullVideoFeed";
    }

    /**
     * Static, so one set is shared by every instance once it is built.
     */
    static HashSet limitErrorCodes;

    // error codes after which the ad id gets limited
    private HashSet getLimitErrorCodes() {
        // Built lazily on first use, and the codes are stored as boxed Integer values.
        if (this.limitErrorCodes == null) {
            this.limitErrorCodes = new HashSet();
            this.limitErrorCodes.add(5013);
            this.limitErrorCodes.add(5004);
            this.limitErrorCodes.add(5005);
            this.limitErrorCodes.add(5009);
            this.limitErrorCodes.add(5021);
            this.limitErrorCodes.add(40020);
        }
        return limitErrorCodes;
    }

    public abstract void loadAd(int count);

    public void setRewardCallback(SjmRewardVideoAdAdapter.LoadErrorListener callback) {
        this.rewardCallback = callback;
    }

    public void startAd(String id, String code) {
        this.adPosId = id;
        this.eventTracker.adId = id;
        this.eventTracker.extraCode = code;
        this.eventTracker.setEvent("Event_Start", "onSjmAdStart");
        super.requestAd(this.eventTracker);
    }

    public void onResultList(List list) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    @Override
    public void onSjmAdError(SjmAdError error) {
        Log.d("main", "onSjmAdError.isAdLoading=" + this.loading);
        if (this.loading) {
            // A listed code limits slotId with sub code 0; for example, error 5004 while loading
            // calls addAdIdLimit(slotId, 5004, 0).
            if (getLimitErrorCodes().contains(error.getErrorCode())) {
                SjmSdkConfig.instance().addAdIdLimit(this.slotId, error.getErrorCode(), 0);

            }
            // code 6000 carries a sub code in its message
            if (error.getErrorCode() == 6000) {
                // The checks stop at the first match, so a message holding both 100133 and 100135
                // records only 100133.
                if (error.getErrorMsg().contains("100133")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.slotId, 6000, 100133);

                } else if (error.getErrorMsg().contains("100135")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.slotId, 6000, 100135);

                } else if (error.getErrorMsg().contains("100126")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.slotId, 6000, 100126);
                } else if (error.getErrorMsg().contains("106001")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.slotId, 6000, 106001);
                }
            }
            this.eventTracker.setEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
            super.requestAd(this.eventTracker);
            // While loading, only the reward callback is told; feedListener is not called on this
            // branch.
            if (this.rewardCallback != null) {
                this.rewardCallback.onLoadError(slotId, this.adPosId, error);
            }
        } else {
            if (this.feedListener != null) {
                this.feedListener.onSjmAdError(error);
            }
            this.eventTracker.setEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
            super.requestAd(this.eventTracker);
        }

    }

    @Override
    protected void onSjmAdLoaded() {
        super.onSjmAdLoaded();
        // Once loading is cleared, later errors skip the limit path and go to feedListener.
        this.loading = false;
        this.eventTracker.setEvent("Event_Load", "onSjmAdLoaded");
        super.requestAd(this.eventTracker);
    }
}
