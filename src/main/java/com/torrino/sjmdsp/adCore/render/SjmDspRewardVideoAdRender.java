/*
 * Turns the video view's events into listener callbacks. render builds the AdRewardVideoView and
 * must run before showAd, which puts it in a full-screen Dialog and starts playback. Completion
 * gives the video-complete callback and then the reward callback. An error or the close button
 * releases the player and dismisses the dialog. The click handler's state, if there is a handler,
 * is copied onto the view at render time and on each later change.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrino.sjmdsp.ad.SjmDspRewardVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.view.AdRewardVideoView;

import java.lang.ref.WeakReference;

/**
 * 激励视频: shows an AdRewardVideoView full screen; its events become the listener's callbacks,
 * and a video played to its end gives the reward with the ad's trade id.
 */
public class SjmDspRewardVideoAdRender extends SjmDspAdRender implements AdRewardVideoView.InternalListener {
    /**
     * May be null; every callback checks it before calling.
     */
    private final SjmDspRewardVideoAdListener adListener;
    private AdRewardVideoView rewardVideoView;
    /**
     * Made on the first successful showAd; once it is set, showAd refuses to show again.
     */
    private Dialog dialog;

    public SjmDspRewardVideoAdRender(SjmDspAdItemData adItemData, WeakReference reference, SjmDspRewardVideoAdListener adListener) {
        super(adItemData, reference);
        this.adListener = adListener;
    }

    public void render(Activity activity) {
        rewardVideoView = new AdRewardVideoView(activity);
        rewardVideoView.loadSubViews();
        rewardVideoView.adItemData = adItemData;
        rewardVideoView.setInternalListener(this);
        if (adHandler != null) {
            rewardVideoView.setState(adHandler.getState());
        }
        adView = rewardVideoView;
    }

    /** Shows the ad once; false when it has shown already, has no video or no activity is given. */
    public boolean showAd(Activity activity) {
        // This also returns false when render hasn't run yet.
        if (rewardVideoView == null || dialog != null || activity == null || adItemData.video == null) {
            return false;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Not cancelable, so the back key can't close the ad; only the view's close or an error
        // ends it.
        dialog.setCancelable(false);
        dialog.setContentView(rewardVideoView);
        dialog.show();
        rewardVideoView.show(activity);
        SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
        if (adListener != null) {
            adListener.onRewardVideoAdShow();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void adStateChanged(String newState) {
        if (rewardVideoView != null) {
            rewardVideoView.setState(newState);
        }
    }

    @Override
    public void onPrepared(int duration) {
    }

    @Override
    public void onAdError(SjmDspAdError error) {
        // The video can't play on: the ad closes, and the error is its last callback.
        rewardVideoView.releasePlayer();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (adListener != null) {
            adListener.onRewardVideoAdError(error);
        }
    }

    @Override
    public void onPlayCompletion() {
        // Complete comes before reward, and the reward carries the item's trade_id; without a
        // listener neither is sent.
        if (adListener != null) {
            adListener.onRewardVideoAdVideoComplete();
            adListener.onRewardVideoAdReward(adItemData.trade_id);
        }
    }

    @Override
    public void onAdClick() {
        // The handler's click action runs first, whether or not a listener is set.
        executeClickAction();
        if (adListener != null) {
            adListener.onRewardVideoAdClick();
        }
    }

    @Override
    public void onPlayTimeChanged(int time) {
    }

    @Override
    public void onClose() {
        // Relies on render having run, since only the view it built calls back here.
        rewardVideoView.releasePlayer();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unlike an error, a close is reported as an event.
        SjmDspReport.eventReport(adItemData, "EVENT_CLOSE");
        if (adListener != null) {
            adListener.onRewardVideoAdClose();
        }
    }
}
