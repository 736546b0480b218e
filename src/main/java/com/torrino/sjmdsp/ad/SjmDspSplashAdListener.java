package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

/**
 * SjmDspSplashAd的回调接口，集成此接口获取展示、点击、倒计时、以及点击跳过的事件回调
 */

public interface SjmDspSplashAdListener {
    /**
     * 广告曝光回调
     */
    void onSplashAdShow();

    /**
     * 广告被点击
     */
    void onSplashAdClicked();

    /**
     * 广告倒计时结束
     */
    void onSplashAdTickOver();

    /**
     * 用户点击跳过按钮
     */
    void onSplashAdSkip();



    /**
     * 广告获取成功
     */
    void onSplashAdLoaded();

    /**
     * 广告获取失败
     * @param error 错误码及错误信息
     */
    void onSplashAdError(SjmDspAdError error);

    /**
     * 广告关闭后的回调
     */
    void onSplashAdDismissed();
}
