/*
 * Callbacks a feed child ad reports, each naming the SjmDspFeedAd concerned: render success with
 * its view or failure with an error, then show and click.
 */
package com.torrino.sjmdsp.ad;

import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspFeedAdListener {
    void onFeedAdRenderSucceed(SjmDspFeedAd adData,View adView);
    void onFeedAdRenderFail(SjmDspFeedAd adData,SjmDspAdError adError);

    /**
     * 广告展示回调
     */
    void onFeedAdShow(SjmDspFeedAd adData);

    /**
     * 广告点击回调
     */
    void onFeedAdClicked(SjmDspFeedAd adData);

}
