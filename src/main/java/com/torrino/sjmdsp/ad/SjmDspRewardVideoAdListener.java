package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

/**
 * SjmDspRewardVideoAd and SjmDspFullVideoAd both use this listener; on a load,
 * onRewardVideoAdVideoCached is always sent right before onRewardVideoAdLoaded, and load failures
 * arrive through onRewardVideoAdShowError, not onRewardVideoAdError.
 */
public interface SjmDspRewardVideoAdListener {
    /**
     * Rewarded ad loaded callback.
     *
     * @param tradeId trade id of the loaded ad request.
     */
    void onRewardVideoAdLoaded(String tradeId);

    /**
     * Rewarded ad video cached callback.
     */
    void onRewardVideoAdVideoCached();

    /**
     * Rewarded ad show
     */
    void onRewardVideoAdShow();

    /**
     * Error callback, also called when loading the ad fails.
     */
    void onRewardVideoAdShowError(SjmDspAdError errorInfo);

    /**
     * Rewarded ad clicked callback.
     */
    void onRewardVideoAdClick();

    /**
     * Rewarded ad closed callback.
     */
    void onRewardVideoAdClose();

    /**
     * Play completion callback.
     */
    void onRewardVideoAdVideoComplete();

    /**
     * Reward callback.
     */
    void onRewardVideoAdReward(String tradeId);

    /**
     * Rewarded ad error callback.
     */
    void onRewardVideoAdError(SjmDspAdError errorInfo);
}
