/*
 * Loads one interstitial ad and shows it in an activity on request. loadAd starts the inherited
 * server load with ad type "Interstitial". On success the first item is rendered against the ad's
 * own activity and the listener hears onInterstitialAdLoaded; a failure goes to
 * onInterstitialAdError.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspInterstitialAdRender;

import java.util.List;

public class SjmDspInterstitialAd extends SjmDspAd {

    SjmDspInterstitialAdListener adListener;
    SjmDspInterstitialAdRender adRender;

    public SjmDspInterstitialAd(Activity activity, SjmDspInterstitialAdListener adListener,String sjmPlaceId, String placeId) {
        super(activity,sjmPlaceId,placeId);
        this.adType = "Interstitial";
        this.adListener = adListener;
    }

    public void loadAd() {
        this.loadAdDataFromServer();
    }

    public void showAd() {
        showAd(this.getActivity());
    }

    /**
     * Does nothing until a load has completed. The ad was rendered against the ad's own activity
     * but is shown in the one passed here.
     */
    public void showAd(Activity activity) {
        if(this.adRender!=null) {
            this.adRender.showAdIn(activity);
        }
    }

    @Override
    protected void loadAdDataError(SjmDspAdError errorInfo) {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdError(errorInfo);
        }
    }

    @Override
    protected void loadAdDataComplete(List adItems) {
        adRender = new SjmDspInterstitialAdRender((SjmDspAdItemData) adItems.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        this.onInterstitialAdLoaded();
    }

    void onInterstitialAdLoaded() {
        if (this.adListener != null) {
            this.adListener.onInterstitialAdLoaded();
        }
    }
}
