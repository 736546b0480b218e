/*
 * render inflates the layout, loads the image and wires both the image and the skip button to
 * onClick; it must come before show. show swaps the view into the container, reports the show and
 * starts the countdown. tick then reruns once a second through a main-looper Handler, updating the
 * skip text until the count reaches zero. A skip press cancels the pending ticks through dismiss.
 * An image press runs the click action without ending the ad.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspSplashAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

/**
 * 开屏广告: the ad's image with a skip button that counts down valid_duration seconds, or 5 when
 * the item has none (the SDK-mode reader, loadSdkItem, gives 5 where the answer has none; the
 * API-mode reader, loadApiItem, sets no duration). The ad ends with onSplashAdTickOver when the
 * count runs out, or with onSplashAdSkip and onSplashAdDismissed when the skip button is pressed.
 */
public class SjmDspSplashAdRender extends SjmDspAdRender {
    private final SjmDspSplashAdListener adListener;
    /**
     * Bound to the main looper, so every tick after the first runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NetImageView imageView;
    private TextView skipButton;
    /**
     * The number that tick shows next and then lowers by one.
     */
    private int secondsLeft;
    /**
     * Set by running out or by dismiss; once it is set, dismiss does nothing.
     */
    private boolean dismissed;

    public SjmDspSplashAdRender(SjmDspAdItemData adItemData, WeakReference reference, SjmDspSplashAdListener adListener) {
        super(adItemData, reference);
        this.adListener = adListener;
    }

    public void render(Activity activity) {
        adView = LayoutInflater.from(activity).inflate(R.layout.sjm_dsp_ad_splash_view, null);
        imageView = adView.findViewById(R.id.sjm_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);
        skipButton = adView.findViewById(R.id.sjm_button_skip);
        skipButton.setOnClickListener(this);
    }

    public void show(ViewGroup container) {
        // Without render there is no view, so the call is ignored.
        if (adView == null) {
            return;
        }
        // Views already in the container are removed, so the ad fills it alone.
        container.removeAllViews();
        container.addView(adView);
        SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
        if (adListener != null) {
            adListener.onSplashAdShow();
        }
        // Example: valid_duration 3 shows 3, 2 and 1 a second apart, and the tick-over callback
        // comes one second after 1; zero or a negative value gives 5.
        secondsLeft = adItemData.valid_duration > 0 ? adItemData.valid_duration : 5;
        tick();
    }

    private void tick() {
        // Running out calls only onSplashAdTickOver; a later skip press still gives
        // onSplashAdSkip, but no dismissed callback.
        if (secondsLeft <= 0) {
            dismissed = true;
            if (adListener != null) {
                adListener.onSplashAdTickOver();
            }
            return;
        }
        skipButton.setText(adView.getContext().getString(R.string.sjm_splash_skip, secondsLeft));
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Passing null removes every pending tick, so no tick-over follows a skip.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            adListener.onSplashAdDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        // The image and the skip button share this listener and are told apart by view id.
        if (v.getId() == R.id.sjm_button_skip) {
            if (adListener != null) {
                adListener.onSplashAdSkip();
            }
            dismiss();
        } else if (v.getId() == R.id.sjm_image_ad) {
            executeClickAction();
            if (adListener != null) {
                adListener.onSplashAdClicked();
            }
        }
    }

    @Override
    public void adStateChanged(String newState) {
    }
}
