/*
 * Holds the state shared by one ad placement: a weak reference to the host Activity, the position
 * id, the listener, and switches for show type and event reporting. Subclasses implement
 * onSjmAdError, and the notify helpers send it fixed error codes 999001, 999002 and 999004.
 * requestAd uploads an AdEvent only while enabled is true. enabled is recomputed each time
 * setLimitType runs, so it stays true until that setter is first called. The show callback is
 * further gated by showType through AdSwitchUtils.
 */
package com.torrino.sjmsdk.adcore.base;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmAdListener;
import com.torrino.sjmsdk.adSdk.event.AdEvent;
import com.torrino.sjmsdk.adSdk.event.AdEventUploader;
import com.torrino.sjmsdk.core.net.callback.RequestCallback;
import com.torrino.sjmsdk.utils.AdSwitchUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseAd {
    public float viewableRatio = 0.8F;
    public int timeoutMs = 200;
    protected String adId;
    protected String posId;
    /**
     * Weak, so this ad does not keep the Activity alive; getActivity returns null once the
     * referent is cleared.
     */
    protected WeakReference activityRef;
    public boolean shown = false;
    protected JSONObject params;
    private int showType = 0;
    public String extraCode;
    private int limitType = 0;
    /**
     * Starts true, so events upload before setLimitType is ever called.
     */
    private boolean enabled = true;
    protected SjmAdListener adListener;

    public BaseAd(Activity activity, String posId, SjmAdListener adListener) {
        this.activityRef = new WeakReference(activity);
        this.posId = posId;
        this.adListener = adListener;
    }

    private void uploadEvent(AdEvent event){
        // Each event gets a new uploader bound to the current Activity, which may be null if the
        // weak reference was cleared; the callback discards the response, so no upload result
        // reaches the ad.
        new AdEventUploader(this.getActivity(), new RequestCallback(){
            @Override
            public void onResult(JSONObject result, String message) {
                // the upload result is ignored
            }
        }).upload(event);
    }

    public void onAdInfo(int type, int code, String message) {
    }

    public void requestAd(AdEvent event) {
        if (this.enabled) {
            this.uploadEvent(event);
        }
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getTimeout(){
        return timeoutMs;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
        // Recomputed on every call, so the most recent limit type decides whether requestAd
        // uploads.
        this.enabled = AdSwitchUtils.isEventReportEnabled(limitType);
    }

    public int getTimeoutMs(){
        return timeoutMs;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void onPrepare() {
    }

    protected Activity getActivity(){
        return activityRef != null ? (Activity)(activityRef.get()):null;
    }

    protected abstract void onSjmAdError(SjmAdError error);

    protected void notifyNotLoaded(){
        this.onSjmAdError(new SjmAdError(999001, "广告尚未加载成功！"));
    }

    protected void notifyAlreadyShown() {
        this.onSjmAdError(new SjmAdError(999002, "此条广告已经展示过，请再次请求广告后进行广告展示！"));
    }

    protected void notifyRenderFailed() {
        this.onSjmAdError(new SjmAdError(999004, "广告渲染失败！"));
    }

    protected void onSjmAdLoaded(){
        if (adListener != null){
            adListener.onSjmAdLoaded();
        }
    }
    public int getShowType() {
        return this.showType;
    }

    protected void onSjmAdShow() {
        // Only the show callback depends on showType; the loaded and clicked callbacks are
        // forwarded whenever a listener is set.
        if (AdSwitchUtils.isShowCallbackEnabled(this.showType)) {
            if (this.adListener != null) {
                this.adListener.onSjmAdShow();
            }
        }


    }

    protected void onSjmAdClicked() {
        if (this.adListener != null) {
            this.adListener.onSjmAdClicked();
        }


    }

}
