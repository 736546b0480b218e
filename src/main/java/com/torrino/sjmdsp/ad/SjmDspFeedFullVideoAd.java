/*
 * One full-screen video feed ad that SjmDspFeedFullVideoAdProvider builds from a single loaded
 * item; its own load overrides are empty. The provider sets the item, and the caller sets a
 * listener and calls render(), which reports the rendered view through onRenderSuccess.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspFeedFullVideoAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流全屏视频广告子广告对象
 */
public class SjmDspFeedFullVideoAd extends SjmDspAd {

    SjmDspAdItemData adItem;
    SjmDspSize adSize;
    SjmDspFeedFullVideoAdListener adListener;
    SjmDspFeedFullVideoAdRender adRender;

    protected SjmDspFeedFullVideoAd(Activity activity, String sjmPlaceId, String placeId) {
        super(activity, sjmPlaceId, placeId);
    }

    public void setAdListener(SjmDspFeedFullVideoAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Unlike the plain feed ad, the renderer is created once but its render runs on every call.
     * Each call that finds a view fires onRenderSuccess again, with width and height passed as 0.
     * If the renderer yields no view, no callback fires at all.
     */
    public void render() {
        if(this.adRender == null) {
            this.adRender = new SjmDspFeedFullVideoAdRender(adItem,reference,new WeakReference(this),adListener);
        }
        if(this.adRender!=null) {
            this.adRender.render(this.getActivity());

            if(adRender.getAdView()!=null) {
                if(this.adListener!=null) {
                    this.adListener.onRenderSuccess(adRender.getAdView(),0f,0f);
                }
            }
        }
    }

    void setAdSize(SjmDspSize adSize) {
        this.adSize = adSize;
    }

    void setAdItem(SjmDspAdItemData item){
        this.adItem = item;
    }

    public View getAdView() {
        if(adRender!=null) {
            return adRender.getAdView();
        }
        return null;
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {

    }

    @Override
    protected void loadAdDataComplete(List adItems) {

    }

}
