package com.torrino.sjmdsp.core.init;

import android.app.Application;
import android.content.Context;

import com.torrino.sjmdsp.core.config.SdkConfig;

import org.xutils.x;

/** Starts the DSP SDK: its settings and the xUtils database and HTTP that its reports use. */
public final class DspInit {
    private static final DspInit INSTANCE = new DspInit();

    public boolean hasInit = false;

    private DspInit() {
    }

    public static DspInit getSingleton() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Context app = context.getApplicationContext();
        SdkConfig.context = app;
        SdkConfig.sjmAppId = appId;
        SdkConfig.appId = appId;
        x.Ext.init((Application) app);
        hasInit = true;
    }
}
