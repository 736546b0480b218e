/*
 * Gives latitude and longitude from the first enabled provider that has a cached fix; no new
 * location request is made, so a value can be old.
 */
package com.torrino.sjmdsp.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/** The last known position, or 0 without the location permission or a fix. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    private static Location lastLocation(Context context) {
        // Only the coarse permission is checked; without it no provider is asked.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order the manager lists them, and the first non-null fix
            // wins, not the newest.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    /**
     * Each call does its own lookup, so the two coordinates may come from different fixes.
     */
    public static double getLatitude(Context context) {
        Location location = lastLocation(context);
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude(Context context) {
        Location location = lastLocation(context);
        return location == null ? 0 : location.getLongitude();
    }
}
