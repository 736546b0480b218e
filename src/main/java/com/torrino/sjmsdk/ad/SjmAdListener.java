/*
 * Load, show and click callbacks that ad listeners share; SjmSplashAdListener extends it.
 */
package com.torrino.sjmsdk.ad;

public interface SjmAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();
}
