package com.torrino.sjmdsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The button of an ad, whose text is its click handler's state ("查看详情", a download's progress). */
public class StateButton extends Button {
    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
