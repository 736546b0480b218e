/*
 * Callbacks a native child ad reports, each naming the ad concerned: failure with an error, show,
 * and click.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspNativeAdListener {
    void onAdFail(SjmDspNativeAd adData, SjmDspAdError adError);

    /**
     * 广告展示回调
     */
    void onAdShow(SjmDspNativeAd adData);

    /**
     * 广告点击回调
     */
    void onAdClicked(SjmDspNativeAd adData);
}
