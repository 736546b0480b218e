/*
 * Receives one loaded native ad as SjmNativeAdData, or an SjmAdError instead.
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.ad.SjmAdError;

public interface SjmNativeAdListener {
    void onSjmNativeAdLoaded(SjmNativeAdData data);

    void onSjmAdError(SjmAdError error);
}
