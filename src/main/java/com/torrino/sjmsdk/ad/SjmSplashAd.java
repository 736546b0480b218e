/*
 * fetchAndShowIn posts a timer to a main-looper handler and starts the network ad.
 * onSplashAdLoaded and onSplashAdError clear that timer. If the timer runs first, it sets
 * timedOut, and every forwarding callback checks that flag. A skip passes nothing on to the app.
 */
package com.torrino.sjmsdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspSplashAd;
import com.torrino.sjmdsp.ad.SjmDspSplashAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad, loaded and shown through the SDK's ad network (SjmDspSplashAd). An ad not loaded
 * within the fetch timeout, in seconds, gives onSjmAdLoadTimeOut, and nothing more is passed on.
 */
public class SjmSplashAd implements SjmDspSplashAdListener {
    /**
     * Each one is checked in turn, so only those not yet granted are requested.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final SjmSplashAdListener listener;
    private final String posId;
    private final int fetchTimeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the timer sets it, and nothing resets it, so after one time-out this instance forwards
     * nothing, even for a later fetch.
     */
    private boolean timedOut;

    public SjmSplashAd(Activity activity, SjmSplashAdListener listener, String posId, int fetchTimeout) {
        this.activity = activity;
        this.listener = listener;
        this.posId = posId;
        this.fetchTimeout = fetchTimeout;
    }

    /** Asks for the permissions that give ads the device's id and place, where not yet granted. */
    public void checkAndRequestPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The answer arrives later in the activity's onRequestPermissionsResult with request
            // code 1024; this method does not wait for it.
            activity.requestPermissions(missing.toArray(new String[0]), 1024);
        }
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Loading or failing removes this before it is due.
        handler.postDelayed(() -> {
            timedOut = true;
            listener.onSjmAdLoadTimeOut();
        }, fetchTimeout * 1000L);
        // The network ad gets the same timeout in milliseconds, so a fetchTimeout of 3 gives 3000
        // here and a 3000 ms timer above.
        new SjmDspSplashAd(activity, this, posId, posId, fetchTimeout * 1000, 0).loadAdAndShow(container);
    }

    @Override
    public void onSplashAdLoaded() {
        if (timedOut) return;
        // Passing null clears every pending message of this handler, and the timer is the only
        // thing posted to it.
        handler.removeCallbacksAndMessages(null);
        listener.onSjmAdLoaded();
    }

    @Override
    public void onSplashAdShow() {
        if (!timedOut) listener.onSjmAdShow();
    }

    @Override
    public void onSplashAdClicked() {
        if (!timedOut) listener.onSjmAdClicked();
    }

    @Override
    public void onSplashAdTickOver() {
        if (!timedOut) listener.onSjmAdTickOver();
    }

    @Override
    public void onSplashAdSkip() {
    }

    @Override
    public void onSplashAdDismissed() {
        if (!timedOut) listener.onSjmAdDismissed();
    }

    @Override
    public void onSplashAdError(SjmDspAdError error) {
        if (timedOut) return;
        // An error cancels the timer the same way a load does, so the app gets either the error or
        // onSjmAdLoadTimeOut, never both.
        handler.removeCallbacksAndMessages(null);
        listener.onSjmAdError(SjmAdError.from(error));
    }
}
