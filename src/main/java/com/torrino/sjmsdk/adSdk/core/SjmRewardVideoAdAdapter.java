package com.torrino.sjmsdk.adSdk.core;

import com.torrino.sjmsdk.ad.SjmAdError;

public final class SjmRewardVideoAdAdapter {
    private SjmRewardVideoAdAdapter() {
    }

    /** Told of an error while an ad id loads, so that the next ad id can be tried. */
    public interface LoadErrorListener {
        void onLoadError(String posId, String adId, SjmAdError error);
    }
}
