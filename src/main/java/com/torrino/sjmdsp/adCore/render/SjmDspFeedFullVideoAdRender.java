/*
 * Renders a full-screen feed video ad through AdFeedFullVideoView, creating and loading that view
 * once and keeping it in step with the ad handler's state. render may be called repeatedly: later
 * calls only reapply the handler's current state. adStateChanged pushes each new state into the
 * view once the view exists. Clicks reach executeClickAction through the view's internal listener
 * via onAdClick, not through onClick.
 */
package com.torrino.sjmdsp.adCore.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.view.AdFeedFullVideoView;

import java.lang.ref.WeakReference;

public class SjmDspFeedFullVideoAdRender extends SjmDspAdRender implements AdFeedFullVideoView.InternalListener {

    AdFeedFullVideoView adFeedFullVideoView;
    protected WeakReference parentReference;
    SjmDspFeedFullVideoAdListener adListener;


    public SjmDspFeedFullVideoAdRender(SjmDspAdItemData adItemData, WeakReference reference, WeakReference parentReference,
                                       SjmDspFeedFullVideoAdListener adListener) {
        super(adItemData, reference);
        this.parentReference = parentReference;
        this.adListener = adListener;
    }

    public void render(Context context) {
        if (adFeedFullVideoView == null) {
            adFeedFullVideoView = (AdFeedFullVideoView) LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_feed_full_video_view,
                    null);
            adFeedFullVideoView.loadSubViews();
            adFeedFullVideoView.setInternalListener(this);
            adFeedFullVideoView.loadData(getActivity(), adItemData);
        }
        if (adHandler != null) {
            adFeedFullVideoView.setState(adHandler.getState());
        }
    }

    /**
     * Overridden because this class does not assign the base adView; the video view is returned
     * instead, and it is null before the first render.
     */
    @Override
    public View getAdView() {
        return adFeedFullVideoView;
    }

    /**
     * Left empty because clicks arrive through onAdClick instead.
     */
    public void onClick(View v) {

    }

    public void onAdClick() {
        executeClickAction();
    }

    public void adStateChanged(String newState) {
        if (adFeedFullVideoView != null) {
            adFeedFullVideoView.setState(newState);
        }
    }

    /**
     * Errors, play completion and play-time updates from the video view are received but not acted
     * on here.
     */
    @Override
    public void onAdError(SjmDspAdError e) {
    }

    @Override
    public void onPlayCompletion() {
    }

    @Override
    public void onPlayTimeChanged(int time) {
    }
}
