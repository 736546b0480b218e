/*
 * Opens an ad's landing page by making a WebView the activity's whole content and loading the page
 * URL of the serialized ad item it was started with.
 */
package com.torrino.sjmdsp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

/** The landing page of an ad: adItemData.adAction.page, from the "adData" extra, in a WebView. */
public class SjmDspPageActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps pages that the site navigates to inside this WebView instead
        // of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        SjmDspAdItemData adItemData = (SjmDspAdItemData) getIntent().getSerializableExtra("adData");
        // A missing extra, action or page leaves a blank view instead of failing.
        if (adItemData != null && adItemData.adAction != null && adItemData.adAction.page != null) {
            webView.loadUrl(adItemData.adAction.page);
        }
    }
}
