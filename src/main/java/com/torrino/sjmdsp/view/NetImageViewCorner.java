/*
 * Both constructors install an outline provider and turn on clipping, so the loaded image is cut
 * to a rounded rectangle.
 */
package com.torrino.sjmdsp.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A NetImageView with round corners. */
public class NetImageViewCorner extends NetImageView {
    public NetImageViewCorner(Context context) {
        super(context);
        roundCorners();
    }

    public NetImageViewCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundCorners();
    }

    private void roundCorners() {
        // 8 dp turned into pixels, e.g. 24 px at density 3.0.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The view's size is read whenever the outline is rebuilt, so the corners follow a
                // resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
