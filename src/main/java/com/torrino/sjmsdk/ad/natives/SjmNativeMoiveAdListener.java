/*
 * Follows one video ad from load through showing to completion or skip, and gets failures as
 * SjmAdError.
 */
package com.torrino.sjmsdk.ad.natives;

import com.torrino.sjmsdk.ad.SjmAdError;

public interface SjmNativeMoiveAdListener {
    void onSjmAdLoad();

    void onSjmAdShown();

    void onSjmAdClicked();

    void onSjmVideoCompleted();

    void onSjmVideoSkip();

    void onSjmAdError(SjmAdError error);
}
