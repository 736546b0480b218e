/*
 * Callbacks through which an interstitial ad tells the app it has loaded, shown, been clicked or
 * closed, or has failed.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

/**
 * SjmDspInterstitialAd的回调接口
 */
public interface SjmDspInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();

    void onInterstitialAdError(SjmDspAdError error);
}
