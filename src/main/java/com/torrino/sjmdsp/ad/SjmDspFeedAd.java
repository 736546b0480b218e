/*
 * One feed ad that SjmDspFeedAdProvider builds from a single loaded item rather than loading on
 * its own, so its load overrides are empty. The provider fills the item through setAdItem; the
 * caller then sets a listener, calls render() and reads the view from getAdView.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspFeedAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流子广告对象
 */
public class SjmDspFeedAd extends SjmDspAd {

    SjmDspAdItemData adItem;
    SjmDspSize adSize;
    SjmDspFeedAdListener adListener;
    SjmDspFeedAdRender adRender;

    protected SjmDspFeedAd(Activity activity, String sjmPlaceId, String placeId) {
        super(activity, sjmPlaceId, placeId);
    }

    public void setAdListener(SjmDspFeedAdListener listener) {
        this.adListener = listener;
    }

    /**
     * The renderer is created and run only once, and later calls do nothing. It keeps the listener
     * set at that moment, so call setAdListener first.
     */
    public void render() {
        if(this.adRender == null) {
            this.adRender = new SjmDspFeedAdRender(adItem,reference,new WeakReference(this),adListener);
            this.adRender.render(this.getActivity());
        }
    }

    void setAdSize(SjmDspSize adSize) {
        this.adSize = adSize;
    }

    void setAdItem(SjmDspAdItemData item){
        this.adItem = item;
    }

    /**
     * Null until render() has run.
     */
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
