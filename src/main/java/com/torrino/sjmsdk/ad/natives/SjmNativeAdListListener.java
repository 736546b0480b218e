/*
 * Receives a batch of native ads as a raw List, or an SjmAdError instead.
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.ad.SjmAdError;

import java.util.List;

public interface SjmNativeAdListListener {
    void onSjmNativeAdLoaded(List list);

    void onSjmAdError(SjmAdError error);
}
