/*
 * Loads a banner ad and places it in a caller-given container. loadAd starts the server load
 * inherited from SjmDspAd with ad type "Banner". The loadAdDataError and loadAdDataComplete
 * overrides take the outcome: an error goes to the listener, and a result is built into a
 * SjmDspBannerAdRender.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspBannerAdRender;

import java.util.List;

public class SjmDspBannerAd extends SjmDspAd {

    SjmDspBannerAdListener adListener;
    ViewGroup bannerContainer;
    SjmDspBannerAdRender adRender;

    public SjmDspBannerAd(Activity activity, String sjmPlaceId, String placeId, SjmDspBannerAdListener adListener, ViewGroup bannerContainer, int adLoadType) {
        super(activity, sjmPlaceId, placeId);
        this.adType = "Banner";
        this.adListener = adListener;
        this.bannerContainer = bannerContainer;
        setAdLoadType(adLoadType);
    }

    public void loadAd() {
        this.loadAdDataFromServer();
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {
        if(this.adListener!=null) {
            this.adListener.onBannerAdError(adError);
        }
    }

    @Override
    protected void loadAdDataComplete(List adItems) {
        // Only the first returned item is rendered. The list must hold at least one item, since
        // get(0) throws IndexOutOfBoundsException on an empty list.
        adRender = new SjmDspBannerAdRender((SjmDspAdItemData) adItems.get(0), this.reference, this.adListener);
        adRender.render(this.getActivity());
        // The loaded callback fires after rendering but before the view is shown in the container.
        this.sendBannerAdLoaded();
        adRender.show(this.bannerContainer);
    }

    void sendBannerAdLoaded() {
        if(this.adListener!=null) {
            this.adListener.onBannerAdLoaded();
        }
    }
}
