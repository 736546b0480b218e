/*
 * Opens the in-app ad page for a click: after a 500 ms delay it starts SjmDspPageActivity with the
 * ad item attached under the "adData" extra.
 */
package com.torrino.sjmdsp.adCore.assist.adH5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.torrino.sjmdsp.SjmDspPageActivity;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandler;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

public class SjmDspAdH5Handler extends SjmDspAdHandler {

    public SjmDspAdH5Handler(SjmDspAdItemData adItemData) {
        super(adItemData);
    }

    public void clickAction(final Activity activity){
        // new Handler() binds to the calling thread's Looper, so clickAction must be called on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, SjmDspPageActivity.class);
                intent.addCategory("sjmDsp__PageCategory");
                intent.putExtra("adData", adItemData);
                activity.startActivity(intent);
            }
        }, 500);
    }

    public String getState(){
        return "查看详情";
    }

}
