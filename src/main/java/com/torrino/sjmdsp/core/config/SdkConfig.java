package com.torrino.sjmdsp.core.config;

import android.content.Context;

/** The DSP SDK's settings for this process, set by DspInit. */
public final class SdkConfig {
    public static final String ver = "1.0.0";
    public static Context context;
    /** The app's id on the SJM platform, sent with each ad request. */
    public static String sjmAppId;
    /** The app's media id on the ad network, stamped on each report. */
    public static String appId;
    /** A token that the ad server may hand out; sent with each ad request when set. */
    public static String token;

    private SdkConfig() {
    }
}
