/*
 * Converts display sizes between pixels and density-independent units, and reads the full physical
 * display size through an activity's window.
 */
package com.torrino.sjmdsp.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class SjmUIUtils {
    private SjmUIUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /** The whole display's width in pixels, system bars included. */
    public static int getRealWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    public static int getRealHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Needs an Activity, since the display is reached through its WindowManager.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest; 100 px at density
        // 3.0 is 33.33 + 0.5, so 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
