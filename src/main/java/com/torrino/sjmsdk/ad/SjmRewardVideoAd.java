/*
 * Wraps an ad network reward-video ad and relays each network callback to the app's
 * SjmRewardVideoAdListener. The constructor builds the network ad with this object as its
 * listener, so every network callback lands here first. The position id given at construction is
 * kept and added to the trade-id and reward callbacks.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.SjmDspRewardVideoAd;
import com.torrino.sjmdsp.ad.SjmDspRewardVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

/**
 * A reward-video ad, loaded and shown through the SDK's ad network (SjmDspRewardVideoAd), whose
 * callbacks are passed on; a failed load comes back as onSjmAdError with the network's code.
 */
public class SjmRewardVideoAd implements SjmDspRewardVideoAdListener {
    private final SjmRewardVideoAdListener listener;
    private final String posId;
    private final SjmDspRewardVideoAd dspAd;

    public SjmRewardVideoAd(Activity activity, String posId, SjmRewardVideoAdListener listener) {
        this.listener = listener;
        this.posId = posId;
        // The same posId fills both id arguments of the network ad.
        this.dspAd = new SjmDspRewardVideoAd(activity, this, posId, posId);
    }

    public void loadAd() {
        dspAd.loadAd();
    }

    public void showAD(Activity activity) {
        dspAd.showAD(activity);
    }

    @Override
    public void onRewardVideoAdLoaded(String tradeId) {
        // The trade id goes out twice, first through onSjmAdTradeId with isReward true and then
        // through onSjmAdLoaded, so the app has it before the loaded callback.
        listener.onSjmAdTradeId(posId, tradeId, true);
        listener.onSjmAdLoaded(tradeId);
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        listener.onSjmAdVideoCached();
    }

    @Override
    public void onRewardVideoAdShow() {
        // One show from the network gives the app two callbacks, show and then expose.
        listener.onSjmAdShow();
        listener.onSjmAdExpose();
    }

    @Override
    public void onRewardVideoAdShowError(SjmDspAdError errorInfo) {
        // The ad network reports a failed load through this callback.
        listener.onSjmAdError(SjmAdError.from(errorInfo));
    }

    @Override
    public void onRewardVideoAdClick() {
        listener.onSjmAdClick();
    }

    @Override
    public void onRewardVideoAdClose() {
        listener.onSjmAdClose();
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        listener.onSjmAdVideoComplete();
    }

    @Override
    public void onRewardVideoAdReward(String tradeId) {
        // The reward carries both the network's trade id and this ad's posId.
        listener.onSjmAdReward(tradeId, posId);
    }

    @Override
    public void onRewardVideoAdError(SjmDspAdError errorInfo) {
        listener.onSjmAdShowError(SjmAdError.from(errorInfo));
    }
}
