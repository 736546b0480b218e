/*
 * Native video ad base on AdLogBase that carries a container ViewGroup and adds playback control
 * through abstract loadAd, pause and play. Handler methods turn load, show, click, completion and
 * skip into SjmNativeMoiveAdListener calls. Show and click also log Event_Show and Event_Click
 * through the DefaultAdEvent tracker, while load, completion and skip log nothing. handleShow
 * calls the listener only when AdSwitchUtils allows the current show type, but logs the show event
 * either way. handleError branches on the loading flag: during a load it may record an ad id limit
 * for posId in SjmSdkConfig and informs rewardCallback; otherwise it informs the listener.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.DefaultAdEvent;
import com.torrino.sjmsdk.adcore.AdLogBase;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmsdk.utils.AdSwitchUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class NativeMovieAd extends AdLogBase {
    protected String posId;
    protected String adKey;
    protected WeakReference activityRef;
    protected SjmNativeMoiveAdListener adListener;
    public boolean showOnLoad = false;
    public boolean loading;
    public String adPosId;
    /**
     * Defaults to 0; set through setShowType and checked in handleShow.
     */
    private int showType = 0;
    /**
     * Stored from the constructor for subclasses; this class does not read it.
     */
    public ViewGroup container;
    AdEvent eventTracker;

    public NativeMovieAd(Activity activity, ViewGroup container, String posId, SjmNativeMoiveAdListener adListener) {
        this.activityRef = new WeakReference(activity);
        this.posId = posId;
        this.adListener = adListener;
        this.eventTracker = new DefaultAdEvent(this.adKey, this.posId);
        this.eventTracker.adType = "Native";
        this.container = container;

    }

    /**
     * Static, so one set is shared by every NativeMovieAd.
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

    public abstract void pause();

    public abstract void play();


    public void setShowType(int showType) {
        this.showType = showType;
    }


    /**
     * loading decides the branch; handleLoaded clears it, so errors after a successful load go to
     * adListener.
     */
    protected void handleError(SjmAdError sjmAdError) {
        if (this.loading) {
            // For example, error 5009 while loading records addAdIdLimit(posId, 5009, 0).
            if (getLimitErrorCodes().contains(sjmAdError.getErrorCode())) {
                SjmSdkConfig.instance().addAdIdLimit(this.posId, sjmAdError.getErrorCode(), 0);
            }
            // code 6000 carries a sub code in its message
            if (sjmAdError.getErrorCode() == 6000) {
                // Substring checks run in order and the first match wins: a message with both
                // 100126 and 106001 records only 100126.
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
            // Errors during a load reach rewardCallback only, not adListener.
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

    public SjmRewardVideoAdAdapter.LoadErrorListener rewardCallback;

    public void setRewardCallback(SjmRewardVideoAdAdapter.LoadErrorListener callback) {
        this.rewardCallback = callback;
    }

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


    protected void handleLoaded() {
        // Clears loading and notifies the listener, but unlike the other native bases it logs no
        // event on load.
        this.loading = false;
        if (this.adListener != null) {
            this.adListener.onSjmAdLoad();
        }

    }

    protected void handleShow() {
        // The listener call depends on the show type; the Event_Show log below does not.
        if (AdSwitchUtils.isShowCallbackEnabled(this.showType)) {
            if (this.adListener != null) {
                this.adListener.onSjmAdShown();
            }
        }

        this.eventTracker.setEvent("Event_Show", "onSjmAdShow");
        super.onSjmPushLog(this.getActivity(), this.eventTracker);

    }

    /**
     * Completion and skip only notify the listener; no event is logged for them.
     */
    protected void handleVideoCompleted() {
        if (this.adListener != null) {
            this.adListener.onSjmVideoCompleted();
        }
    }

    protected void handleVideoSkip() {
        if (this.adListener != null) {
            this.adListener.onSjmVideoSkip();
        }
    }

    /**
     * A click is forwarded without a show-type check and logged as Event_Click.
     */
    protected void handleClick() {
        if (this.adListener != null) {
            this.adListener.onSjmAdClicked();
        }
        this.eventTracker.setEvent("Event_Click", "onSjmAdClick");
        super.onSjmPushLog(this.getActivity(), this.eventTracker);
    }

    /**
     * Empty hooks; subclasses may override them.
     */
    public void onVideoPrepare(int duration) {
    }
    public void onVideoReady(boolean ready) {
    }

}
