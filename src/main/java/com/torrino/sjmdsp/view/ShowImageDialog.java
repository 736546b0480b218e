package com.torrino.sjmdsp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torrino.sjmdaly.R;

/**
 * Dialog whose content is the view passed in by the caller; built without one, it keeps the content
 * that the caller sets.
 */
public class ShowImageDialog extends Dialog {
    View view;

    public ShowImageDialog(Context context, View view) {
        super(context, R.style.Sjm_ShowImageDialog);
        this.view = view;
    }

    public ShowImageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view != null)
            this.setContentView(view);
        // Outside taps do not dismiss it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Offsets from the gravity position, in pixels: no horizontal shift, 40 down.
        params.x = 0;
        params.y = 40;
        onWindowAttributesChanged(params);
    }
}
