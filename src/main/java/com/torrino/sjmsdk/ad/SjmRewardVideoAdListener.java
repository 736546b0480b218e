/*
 * Callbacks the app gets for a reward-video ad; tradeId arrives on load and on reward, and errors
 * come through two separate methods, onSjmAdError and onSjmAdShowError.
 */
package com.torrino.sjmsdk.ad;

public interface SjmRewardVideoAdListener {
    void onSjmAdLoaded(String tradeId);

    void onSjmAdVideoCached();

    void onSjmAdShow();

    void onSjmAdExpose();

    void onSjmAdClick();

    void onSjmAdVideoComplete();

    void onSjmAdReward(String tradeId, String posId);

    void onSjmAdTradeId(String posId, String tradeId, boolean isReward);

    void onSjmAdClose();

    void onSjmAdError(SjmAdError error);

    void onSjmAdShowError(SjmAdError error);
}
