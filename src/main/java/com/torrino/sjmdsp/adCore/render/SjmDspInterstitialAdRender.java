/*
 * Shows a closable interstitial image ad in a ShowImageDialog. render inflates the view with the
 * image and a close button. showAdIn wraps that view in the dialog, shows it and reports the show
 * event. render must run before showAdIn, because the dialog is built around adView. Clicking
 * either the image or the close button dismisses the dialog afterwards.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspInterstitialAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.view.NetImageView;
import com.torrino.sjmdsp.view.ShowImageDialog;

import java.lang.ref.WeakReference;

/**
 * 可关闭插屏
 */

public class SjmDspInterstitialAdRender extends SjmDspAdRender {

    NetImageView imageView;
    ImageButton closeButton;
    SjmDspInterstitialAdListener adListener;
    ShowImageDialog showImageDialog;

    public SjmDspInterstitialAdRender(SjmDspAdItemData adItemData, WeakReference reference, SjmDspInterstitialAdListener adListener) {
        super(adItemData, reference);
        this.adListener = adListener;
    }

    public void render(Context context) {
        adView = LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_interstitial_view, null);
        imageView = adView.findViewById(R.id.sjm_image_ad);
        imageView.setImageURL(adItemData.image);
        imageView.setOnClickListener(this);
        closeButton = adView.findViewById(R.id.sjm_button_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * The image reports a click through the base class, and the close button reports a close
     * event. Both paths, and any other view id, then fall through to closeAdView.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sjm_image_ad) {
            executeClickAction();
            if (adListener != null) {
                adListener.onInterstitialAdClicked();
            }
        } else if (id == R.id.sjm_button_close) {
            SjmDspReport.eventReport(adItemData, "EVENT_CLOSE");
            if (adListener != null) {
                adListener.onInterstitialAdClosed();
            }
        }
        closeAdView();
    }

    public void adStateChanged(String newState) {

    }

    private void closeAdView() {
        // Null when showAdIn has not yet run, in which case there is no dialog to cancel.
        if (showImageDialog != null) {
            showImageDialog.cancel();
        }
    }

    public void showAdIn(Activity activity) {
        showImageDialog = new ShowImageDialog(activity, adView);
        showImageDialog.show();
        SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
        if (adListener != null) {
            adListener.onInterstitialAdShow();
        }
    }
}
