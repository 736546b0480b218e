/*
 * Reads the host app's package name, display label and version name through the PackageManager.
 */
package com.torrino.sjmdsp.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        // The label is a CharSequence, so it is turned into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
