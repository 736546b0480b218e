/*
 * One native ad that SjmDspNativeAdProvider builds from a single loaded item; its own load
 * overrides are empty. The caller can read the item's title, description, images and logo to build
 * its own layout. It then binds a container with bindView, which renders the ad into it and
 * reports a missing container to the listener.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 原生子广告对象
 */
public class SjmDspNativeAd extends SjmDspAd {
    SjmDspAdItemData adItem;
    SjmDspSize adSize;
    SjmDspNativeAdListener adListener;
    SjmDspNativeAdRender adRender;
    public ViewGroup viewGroup;

    protected SjmDspNativeAd(Activity activity, String sjmPlaceId, String placeId) {
        super(activity, sjmPlaceId, placeId);
    }

    /**
     * 绑定视图
     */
    public void bindView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        // Render succeeds only once; after it a later bindView updates viewGroup but does not re-render.
        render();
    }

    public void setAdListener(SjmDspNativeAdListener listener) {
        this.adListener = listener;
    }

    /**
     * With no container and no listener set, a call does nothing at all. A missing container is
     * reported with error code 10001.
     */
    public void render() {
        // adRender is created only once a container is bound, so a render that failed for want of
        // one runs again when bindView gives it.
        if (this.adRender == null) {
            if (this.viewGroup == null) {
                if (this.adListener != null)
                    this.adListener.onAdFail(this, new SjmDspAdError(10001, "容器不可见"));
            } else {
                // The listener is handed over when the renderer is created, so setAdListener must
                // come before the first render that has a container.
                this.adRender = new SjmDspNativeAdRender(adItem, reference, new WeakReference(this), adListener);
                this.adRender.setViewGroup(this.viewGroup);
                this.adRender.render(this.getActivity());
            }
        }
    }

    void setAdSize(SjmDspSize adSize) {
        this.adSize = adSize;
    }

    void setAdItem(SjmDspAdItemData item) {
        this.adItem = item;
    }

    /**
     * Each getter reads the item directly, so calling one before setAdItem throws
     * NullPointerException.
     */
    public String getDesc() {
        return adItem.desc;
    }

    public String getImage() {
        return adItem.image;
    }

    public String getImage_thumb() {
        return adItem.image_thumb;
    }

    public String getLogo() {
        return adItem.logo;
    }

    public String getTitle() {
        return adItem.title;
    }

    @Override
    protected void loadAdDataError(SjmDspAdError adError) {

    }

    @Override
    protected void loadAdDataComplete(List adItems) {

    }

}
