/*
 * Shared base for the ad renderers: it holds the ad's data, a weak reference to the hosting
 * Activity and the view a subclass builds, and it routes clicks through one path. The handler from
 * SjmDspAdHandlerManager is given this renderer as its HandlerCallbacks, so the handler can call
 * back into whichever subclass created it.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandler;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandlerManager;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import java.lang.ref.WeakReference;

public abstract class SjmDspAdRender implements View.OnClickListener, SjmDspAdHandler.HandlerCallbacks {
    public SjmDspAdItemData adItemData;
    protected WeakReference reference;
    protected SjmDspAdHandler adHandler;
    protected View adView;

    SjmDspAdRender(SjmDspAdItemData adItemData, WeakReference reference) {
        this.adItemData = adItemData;
        this.reference = reference;
        adHandler = SjmDspAdHandlerManager.createHandler(adItemData);
        if (adHandler != null) {
            adHandler.adHandlerCallbacks = this;
        }
    }

    /**
     * Returns null when no reference was given or its Activity has been collected, so downstream
     * users such as clickAction and px2dip may receive null.
     */
    protected Activity getActivity() {
        if (reference != null) {
            return (Activity) reference.get();
        }
        return null;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * The click event is reported before the handler acts; with no handler for this ad, an error
     * event is reported and no action is performed.
     */
    protected void executeClickAction() {
        SjmDspReport.eventReport(adItemData, "EVENT_CLICK");
        if (adHandler != null) {
            adHandler.clickAction(getActivity());
        } else {
            SjmDspReport.eventReport(adItemData, "EVENT_ERROR", "adAction.type：未知广告类型");
        }
    }
}
