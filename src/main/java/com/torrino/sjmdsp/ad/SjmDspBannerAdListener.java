/*
 * Callbacks a banner ad reports: loaded, shown, clicked, or an error.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspBannerAdListener {
    void onBannerAdLoaded();
    void onBannerAdShow();
    void onBannerAdClicked();
    void onBannerAdError(SjmDspAdError adError);

}
