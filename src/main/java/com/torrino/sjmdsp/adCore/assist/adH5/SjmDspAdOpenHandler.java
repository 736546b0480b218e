/*
 * Handles a click by opening the ad's deep link (dpk) in whatever app resolves it, reporting
 * EVENT_START_DP before the attempt and EVENT_PAGE_OPEN once the launch returns. If anything in
 * the try throws, it shows the in-app ad page after 500 ms instead, with the same launch
 * SjmDspAdH5Handler uses.
 */
package com.torrino.sjmdsp.adCore.assist.adH5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.torrino.sjmdsp.SjmDspPageActivity;
import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandler;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

public class SjmDspAdOpenHandler extends SjmDspAdHandler {

    public SjmDspAdOpenHandler(SjmDspAdItemData adItemData) {
        super(adItemData);
    }

    public void clickAction(Activity activity) {
        wakeAppBySchema(activity, adItemData.dpk);
    }

    //唤醒第三方app
    private void wakeAppBySchema(final Activity activity, final  String schemas) {
        try {
            SjmDspReport.eventReport(adItemData, "EVENT_START_DP");

            // A null or empty deep link returns once the start event is sent, with no open event
            // and no fallback page.
            if(schemas == null || schemas.equals("")){
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(schemas));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws ActivityNotFoundException when no installed app handles the URI; the catch
            // then shows the fallback page, and the open event below is never sent.
            activity.startActivity(intent);

            SjmDspReport.eventReport(adItemData, "EVENT_PAGE_OPEN");

        }catch (Throwable e){
            e.printStackTrace();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(activity, SjmDspPageActivity.class);
                    intent.addCategory("sjmDsp__PageCategory");
                    intent.putExtra("adData", adItemData);
                    activity.startActivity(intent);
                }
            }, 500);
        }
    }

    public String getState(){
        return "查看详情";
    }

}
