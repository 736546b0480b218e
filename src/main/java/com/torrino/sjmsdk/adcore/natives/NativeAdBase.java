/*
 * Base for native ads built on AdLogBase, pushing lifecycle events through a DefaultAdEvent
 * tracker with onSjmPushLog. startAd stores the chosen ad id and extra code and logs a start
 * event. handleLoaded clears the loading flag, passes the SjmNativeAdData to the listener and logs
 * Event_Show. handleError depends on the loading flag: while loading, listed error codes add a
 * limit for posId in SjmSdkConfig and the reward callback is informed; after loading, the native
 * ad listener receives the error. The Activity is held weakly and may be null when events are
 * logged.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.DefaultAdEvent;
import com.torrino.sjmsdk.adcore.AdLogBase;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class NativeAdBase extends AdLogBase {
    protected String posId;
    protected String adKey;
    protected WeakReference activityRef;
    protected SjmNativeAdListener adListener;
    public boolean showOnLoad = false;
    public boolean loading;
    public String adPosId;
    private int showType = 0;
    AdEvent eventTracker;

    public NativeAdBase(Activity activity, String posId, SjmNativeAdListener adListener) {
        this.activityRef = new WeakReference(activity);
        this.posId = posId;
        this.adListener = adListener;
        this.eventTracker = new DefaultAdEvent(this.adKey, this.posId);
        this.eventTracker.adType = "Native";

    }

    /**
     * Static and shared by every NativeAdBase instance; it is filled on the first
     * getLimitErrorCodes call.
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


    public abstract void loadAd();

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * The loading flag, set through setLoading and cleared by handleLoaded, picks the branch:
     * while it is true the error may limit posId and goes to rewardCallback; otherwise it goes to
     * adListener. Both branches log Event_Error.
     */
    protected void handleError(SjmAdError sjmAdError) {
        if (this.loading) {
            // For example, error 5021 while loading records addAdIdLimit(posId, 5021, 0).
            if (getLimitErrorCodes().contains(sjmAdError.getErrorCode())) {
                SjmSdkConfig.instance().addAdIdLimit(this.posId, sjmAdError.getErrorCode(), 0);
            }
            // code 6000 carries a sub code in its message
            if (sjmAdError.getErrorCode() == 6000) {
                // The checks run in order and stop at the first match, so only one sub code is
                // recorded per error.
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
            // The message joins code and text; code 6000 with message m gives "6000:m".
            this.eventTracker.setEvent("Event_Error", sjmAdError.getErrorCode() + ":" + sjmAdError.getErrorMsg());
            super.onSjmPushLog(this.getActivity(), this.eventTracker);
            if (this.rewardCallback != null) {
                this.rewardCallback.onLoadError(this.posId, adPosId, sjmAdError);
            }
        } else {
            if (this.adListener != null) {
                this.adListener.onSjmAdError(sjmAdError);
            }
            this.eventTracker.setEvent("Event_Error", sjmAdError.getErrorCode() + ":" + sjmAdError.getErrorMsg());
            super.onSjmPushLog(this.getActivity(), this.eventTracker);

        }


    }


    protected void handleLoaded(SjmNativeAdData sjmNativeAdData) {
        // Cleared first, so any later handleError reports to adListener rather than limiting
        // posId.
        this.loading = false;
        if (this.adListener != null) {
            this.adListener.onSjmNativeAdLoaded(sjmNativeAdData);
        }

        // The loaded path logs Event_Show with onSjmAdShow; no separate load event is logged here.
        this.eventTracker.setEvent("Event_Show", "onSjmAdShow");
        super.onSjmPushLog(this.getActivity(), this.eventTracker);


    }

    /**
     * Receives load errors only while loading is true, along with posId and the ad id from
     * startAd.
     */
    public SjmRewardVideoAdAdapter.LoadErrorListener rewardCallback;

    public void setRewardCallback(SjmRewardVideoAdAdapter.LoadErrorListener callback) {
        this.rewardCallback = callback;
    }

    /**
     * adId is the id chosen for this attempt, and it is later passed to rewardCallback as adPosId.
     */
    public void startAd(String adId, String extraCode) {
        this.adPosId = adId;
        this.eventTracker.adId = adId;
        this.eventTracker.extraCode = extraCode;
        this.eventTracker.setEvent("Event_Start", "onSjmAdStart");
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
