// Stand-in for the ad SDK's Timber logger, which is not served: the calls the app makes, written
// to Android's log.
package com.kwai.video.hodor.util;

import android.util.Log;

public final class Timber {
    private static final String TAG = "Timber";

    private Timber() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
