/*
 * Holds one shared SjmDspAdError for each failure the SDK itself detects, each pairing a fixed
 * numeric code with a message; the class holds only these constants and can't be instantiated.
 */
package com.torrino.sjmdsp.adCore.assist;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

/** The errors that the DSP SDK itself gives. */
public final class SjmDspAdErrorTypes {
    public static final SjmDspAdError Error_SDK_UN_INIT = new SjmDspAdError(90001, "SDK未初始化");
    public static final SjmDspAdError Error_SDK__NO_DEVICEID = new SjmDspAdError(90002, "无法获取设备ID");
    public static final SjmDspAdError Error_SDK_NO_DATA = new SjmDspAdError(90003, "没有广告数据");
    public static final SjmDspAdError Error_SDK_NET = new SjmDspAdError(90004, "网络请求失败");
    public static final SjmDspAdError Error_SDK_VIDEO = new SjmDspAdError(90005, "视频播放失败");

    private SjmDspAdErrorTypes() {
    }
}
