/*
 * Tracks clicks on a native ad whose view the host app builds itself. The host supplies its
 * ViewGroup, and render attaches this renderer as the group's click listener. render then notifies
 * the listener of the show, passing the owning SjmDspNativeAd from a weak reference. setViewGroup
 * must be called before render, because render uses viewGroup directly.
 */
package com.torrino.sjmdsp.adCore.render;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspNativeAd;
import com.torrino.sjmdsp.ad.SjmDspNativeAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.lang.ref.WeakReference;

public class SjmDspNativeAdRender extends SjmDspAdRender {
    ViewGroup viewGroup;
    protected WeakReference parentReference;
    SjmDspNativeAdListener adListener;

    public SjmDspNativeAdRender(SjmDspAdItemData adItemData, WeakReference reference, WeakReference parentReference, SjmDspNativeAdListener adListener) {
        super(adItemData, reference);
        this.parentReference = parentReference;
        this.adListener = adListener;
    }

    public void setViewGroup(ViewGroup vg) {
        viewGroup = vg;
    }

    public void render(Context context) {
        viewGroup.setOnClickListener(this);
        if (adListener != null) {
            adListener.onAdShow((SjmDspNativeAd)this.parentReference.get());
        }
    }

    /**
     * Any click on the group goes through the base click path first, which reports it and runs the
     * handler, then notifies the listener.
     */
    public void onClick(View v) {
        Log.d("test","onClick");
        executeClickAction();
        if (adListener != null) {
            adListener.onAdClicked((SjmDspNativeAd)this.parentReference.get());
        }
    }

    public void adStateChanged(String newState) {

    }
}
