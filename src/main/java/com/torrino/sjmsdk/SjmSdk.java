package com.torrino.sjmsdk;

import android.app.Activity;

import com.torrino.sjmdsp.core.init.DspInit;

/** The ad SDK's entry point: starts its ad network. */
public final class SjmSdk {
    private SjmSdk() {
    }

    public static void init(Activity activity, String appId) {
        DspInit.getSingleton().init(activity, appId);
    }
}
