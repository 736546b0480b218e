/*
 * Adds the splash-only time-out, tick-over, error and dismissal callbacks to the shared ones.
 */
package com.torrino.sjmsdk.ad;

public interface SjmSplashAdListener extends SjmAdListener {
    void onSjmAdLoadTimeOut();

    void onSjmAdTickOver();

    void onSjmAdError(SjmAdError error);

    void onSjmAdDismissed();
}
