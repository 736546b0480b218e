package com.torrino.sjmsdk.utils;

/**
 * The switches that the SDK's ad config sets per ad: a show type or limit type of 0, the default,
 * leaves the show callback and the event reports on; any other value turns them off.
 */
public final class AdSwitchUtils {
    private AdSwitchUtils() {
    }

    public static boolean isShowCallbackEnabled(int showType) {
        return showType == 0;
    }

    public static boolean isEventReportEnabled(int limitType) {
        return limitType == 0;
    }
}
