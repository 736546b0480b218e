package com.torrino.sjmdsp.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.util.function.Function;

/** The device ids that an API-mode ad request carries; each is empty where the device gives none. */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /** An id that the phone gives with READ_PHONE_STATE granted, else empty. */
    private static String telephonyId(Context context, Function<TelephonyManager, String> read) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String id = read.apply((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return telephonyId(context, TelephonyManager::getImei);
    }

    public static String getPhoneIMSI(Context context) {
        return telephonyId(context, TelephonyManager::getSubscriberId);
    }

    /** The advertising id that the device's vendor service gives; none is installed here. */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppStoreVer(Context context) {
        return versionCode(context, "com.huawei.appmarket");
    }

    public static String getHmsCore(Context context) {
        return versionCode(context, "com.huawei.hwid");
    }

    private static String versionCode(Context context, String packageName) {
        try {
            return String.valueOf(PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
