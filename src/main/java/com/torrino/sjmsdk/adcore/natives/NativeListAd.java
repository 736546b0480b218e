/*
 * Native list ad base on AdLogBase that reports to a SjmNativeAdListListener and logs lifecycle
 * events through a DefaultAdEvent tracker with onSjmPushLog. startAd records the chosen ad id and
 * extra code and logs a start event. handleLoaded clears loading, hands the whole list to the
 * listener and logs Event_Show. handleError follows the loading flag: during a load it may record
 * an ad id limit for posId in SjmSdkConfig and informs rewardCallback; afterwards it informs the
 * list listener. Events carry the current Activity from a weak reference, which may be null.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.DefaultAdEvent;
import com.torrino.sjmsdk.adcore.AdLogBase;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public abstract class NativeListAd extends AdLogBase {
    protected String posId;
    protected String adKey;
    /**
     * Weak, so the ad does not keep the Activity alive; getActivity returns null once the referent
     * is cleared.
     */
    protected WeakReference activityRef;
    protected SjmNativeAdListListener listListener;
    public boolean showOnLoad = false;
    public boolean loading;
    public String adPosId;
    AdEvent eventTracker;

    public NativeListAd(Activity activity, String posId, SjmNativeAdListListener listListener) {
        this.activityRef = new WeakReference(activity);
        this.posId = posId;
        this.listListener = listListener;
        this.eventTracker = new DefaultAdEvent(this.adKey, this.posId);
        this.eventTracker.adType = "Native";

    }

    /**
     * Static, so the set is shared by all instances of this class.
     */
    static HashSet limitErrorCodes;

    // error codes after which the ad id gets limited
    private HashSet getLimitErrorCodes() {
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


    /**
     * Works like NativeAdBase.handleError, with the list listener in place of the single-ad
     * listener.
     */
    protected void handleError(SjmAdError sjmAdError) {
        if (this.loading) {
            // For example, error 40020 during a load calls addAdIdLimit(posId, 40020, 0).
            if (getLimitErrorCodes().contains(sjmAdError.getErrorCode())) {
                SjmSdkConfig.instance().addAdIdLimit(this.posId, sjmAdError.getErrorCode(), 0);
            }
            // code 6000 carries a sub code in its message
            if (sjmAdError.getErrorCode() == 6000) {
                // Matched by substring of the message, and the first hit wins; a message
                // containing only 106001 gives addAdIdLimit(posId, 6000, 106001).
                if (sjmAdError.getErrorMsg().contains("100133")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.posId, 6000, 100133);

                } else if (sjmAdError.getErrorMsg().contains("100135")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.posId, 6000, 100135);

                } else if (sjmAdError.getErrorMsg().contains("100126")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.posId, 6000, 100126);
                } else if (sjmAdError.getErrorMsg().contains("106001")) {
                    SjmSdkConfig.instance().addAdIdLimit(this.posId, 6000, 106001);
                }
            }
            this.eventTracker.setEvent("Event_Error", sjmAdError.getErrorCode() + ":" + sjmAdError.getErrorMsg());
            super.onSjmPushLog(this.getActivity(), this.eventTracker);
            // During a load only rewardCallback hears about the error; listListener is skipped on
            // this branch.
            if (this.rewardCallback != null) {
                this.rewardCallback.onLoadError(this.posId, adPosId, sjmAdError);
            }
        } else {
            if (this.listListener != null) {
                this.listListener.onSjmAdError(sjmAdError);
            }
            this.eventTracker.setEvent("Event_Error", sjmAdError.getErrorCode() + ":" + sjmAdError.getErrorMsg());
            super.onSjmPushLog(this.getActivity(), this.eventTracker);

        }


    }

    /**
     * Receives (posId, adPosId, error) for errors raised while loading.
     */
    public SjmRewardVideoAdAdapter.LoadErrorListener rewardCallback;

    public void setRewardCallback(SjmRewardVideoAdAdapter.LoadErrorListener callback) {
        this.rewardCallback = callback;
    }

    /**
     * The ad id stored here is what rewardCallback later receives as adPosId.
     */
    public void startAd(String adId, String extraCode) {
        this.adPosId = adId;
        this.eventTracker.adId = adId;
        this.eventTracker.extraCode = extraCode;
        this.eventTracker.setEvent("Event_Start", "onSjmAdStart");
        super.onSjmPushLog(this.getActivity(), this.eventTracker);

    }


    /**
     * The list is passed to the listener as given; an empty list still counts as loaded and still
     * logs Event_Show.
     */
    protected void handleLoaded(List list) {
        this.loading = false;
        if (this.listListener != null) {
            this.listListener.onSjmNativeAdLoaded(list);
        }
        this.eventTracker.setEvent("Event_Show", "onSjmAdShow");
        super.onSjmPushLog(this.getActivity(), this.eventTracker);


    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected Activity getActivity() {
        return this.activityRef != null ? (Activity) this.activityRef.get() : null;
    }

    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
    }
}
