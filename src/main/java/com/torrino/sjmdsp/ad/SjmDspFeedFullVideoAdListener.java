/*
 * Callback receiving a rendered full-screen video feed view with its width and height.
 */
package com.torrino.sjmdsp.ad;

import android.view.View;

public interface SjmDspFeedFullVideoAdListener {
    void onRenderSuccess(View view, float width, float height);
}
