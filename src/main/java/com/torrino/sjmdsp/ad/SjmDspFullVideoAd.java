/*
 * Loads one full-screen video ad and shows it on request, using the reward video renderer and
 * listener. loadAd starts the inherited server load with ad type "FullVideo". On success the first
 * item is rendered, the listener hears cached and then loaded with the trade id, and showAd can
 * then display the ad.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspRewardVideoAdRender;

import java.util.List;

public class SjmDspFullVideoAd extends SjmDspAd {

    SjmDspRewardVideoAdListener adListener;
    SjmDspRewardVideoAdRender adRender;
    boolean hasShown;

    protected String userId = "defaultDspUserId";
    protected String extra = "";//额外参数

    public SjmDspFullVideoAd(Activity activity, SjmDspRewardVideoAdListener adListener, String sjmPlaceId, String placeId) {
        super(activity, sjmPlaceId, placeId);
        this.adType = "FullVideo";
        this.adListener = adListener;
    }

    public void loadAd() {
        this.loadAdDataFromServer();
    }

    public void showAd() {
        showAd(this.getActivity());
    }

    public void showAd(Activity activity) {
        if(adRender!=null) {
            // Does nothing before a load has completed. hasShown keeps what the renderer reports,
            // and each new load resets it to false.
            hasShown = adRender.showAd(activity);
        }
    }

    @Override
    protected void loadAdDataComplete(List adItemDatas) {
        adRender = new SjmDspRewardVideoAdRender((SjmDspAdItemData) adItemDatas.get(0), this.reference, adListener);
        adRender.render(this.getActivity());
        hasShown = false;
        if(this.adListener!=null) {
            this.adListener.onRewardVideoAdVideoCached();
            this.adListener.onRewardVideoAdLoaded(this.tradeId);
        }
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {
        // Load failures go to onRewardVideoAdShowError, not to onRewardVideoAdError.
        if(this.adListener!=null) {
            this.adListener.onRewardVideoAdShowError(adError);
        }
    }

}
