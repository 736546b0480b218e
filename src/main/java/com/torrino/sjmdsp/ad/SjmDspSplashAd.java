/*
 * Loads one splash ad through the shared SjmDspAd request flow and renders it into a
 * caller-supplied container. It reports load success and errors to an SjmDspSplashAdListener. When
 * loadAdAndShow is used, the container is kept so loadAdDataComplete shows the ad as soon as the
 * first item is rendered. When loadAd is used, the caller shows it later with showAd. Calling
 * showAd before loading finishes only stores the container, and the completion step then uses it.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspSplashAdRender;

import java.util.List;

/**
 * 开屏广告加载及展示管理器
 */
public class SjmDspSplashAd extends SjmDspAd {
    ViewGroup adContainer;
    SjmDspSplashAdRender adRender;
    SjmDspAdItemData itemData;

    /**
     * fetchTimeOut holds the fetchDelay constructor argument.
     */
    private SjmDspSplashAdListener adListener;private int fetchTimeOut;

    /**
     * @param activity activity 从activity获得context
     * @param adListener 广告监听者
     * @param sjmPlaceId SJM广告位ID
     * @param placeId 广告位置ID
     * @param fetchDelay 拉取广告的超时时长
     * @param adLoadType 加载方式：0 SDK，其他为API
     */
    public SjmDspSplashAd(Activity activity, SjmDspSplashAdListener adListener, String sjmPlaceId,
                          String placeId, int fetchDelay, int adLoadType) {
        super(activity, sjmPlaceId, placeId);
        // adType must be set before any load, because the base class sends it as ad_type, uses it
        // in the config URL and maps "Splash" to adt 3 with full-screen height.
        adType = "Splash";
        this.adListener = adListener;
        this.fetchTimeOut = fetchDelay;
        // A value of 0 selects the config-file GET, and any other value selects the JSON API POST.
        setAdLoadType(adLoadType);
    }

    public void loadAdAndShow(ViewGroup container) {
        this.adContainer = container;
        loadAd();
    }

    public void loadAd() {
        loadAdDataFromServer();
    }

    public void showAd(ViewGroup container) {
        this.adContainer = container;
        showAdView();
    }

    @Override
    protected void loadAdDataError(SjmDspAdError error) {
        onSplashAdError(error);
    }

    @Override
    protected void loadAdDataComplete(List adItems) {
        // Only the first item is used; the base class calls this only with a non-null, non-empty
        // list.
        itemData = (SjmDspAdItemData) adItems.get(0);
        // The renderer is created and rendered before onSplashAdLoaded, so a listener that calls
        // showAd from that callback finds adRender set.
        adRender = new SjmDspSplashAdRender(itemData, reference,adListener);
        adRender.render(getActivity()) ;
        onSplashAdLoaded();

        // The container is non-null only if loadAdAndShow or showAd ran earlier.
        if(adContainer!=null){
            showAd(adContainer);
        }
    }

    // Before the load completes there is nothing to show yet; loadAdDataComplete shows it then.
    private void showAdView() {
        if(adContainer!=null&&adRender!=null){
            adRender.show(adContainer);
        }
    }

    void onSplashAdLoaded() {
        if (adListener != null) adListener.onSplashAdLoaded();
    }


    void onSplashAdError(SjmDspAdError error) {
        if (adListener != null) {
            adListener.onSplashAdError(error);
        }
    }
}
