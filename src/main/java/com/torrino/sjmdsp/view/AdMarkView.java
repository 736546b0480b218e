/*
 * Shows the ad mark layout on a small rounded background. The background color comes from
 * cornerStrokeColor, or from the default when that field is null.
 */
package com.torrino.sjmdsp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torrino.sjmdaly.R;


public class AdMarkView extends LinearLayout {
    public AdMarkView(Context context) {
        super(context);

    }

    public AdMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sjm_dsp_ad_mark, this, true);
    }

    public AdMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be a string that Color.parseColor accepts; it is read only when the background is
     * rebuilt in onLayout.
     */
    protected String cornerStrokeColor;
    protected String defaultColor="#90CCCCCC";
    public String getCornerStrokeColor() {
        if(cornerStrokeColor!=null)
            return cornerStrokeColor;
        return defaultColor;
    }

    ShapeDrawable cornerDrawable;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on the first layout and whenever the bounds change, so a color set afterwards
        // shows only after the next changed layout.
        if(cornerDrawable==null||changed) {
            float[] outerR = new float[] {4,4,4,4,4,4,4,4};
            // With an inset rect, RoundRectShape fills only the area between the rounded outer
            // rectangle and an inner one. Here the inner rectangle is inset by 20 px from the
            // bottom and by 0 on the other sides, with square corners because innerRadii is null.
            RectF rect = new RectF(0, 0, 0, 20);
            RoundRectShape roundRectShape = new RoundRectShape(outerR, rect, null);
            cornerDrawable = new ShapeDrawable(roundRectShape);
            cornerDrawable.getPaint().setColor(Color.parseColor(this.getCornerStrokeColor()));
            cornerDrawable.getPaint().setStyle(Paint.Style.FILL);

            // A zero padding rect keeps the background from adding padding to this view.
            Rect rec = new Rect(0, 0, 0, 0);
            cornerDrawable.setPadding(rec);
            setBackgroundDrawable(cornerDrawable);
        }
    }
}
