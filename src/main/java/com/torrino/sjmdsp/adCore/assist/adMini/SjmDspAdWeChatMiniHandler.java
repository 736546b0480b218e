/*
 * Handles a click by launching the release build of a WeChat mini program through the WeChat
 * OpenSDK after a 500 ms delay, using the WeChat app id and mini program id held in the ad's
 * action data.
 */
package com.torrino.sjmdsp.adCore.assist.adMini;

import android.app.Activity;
import android.os.Handler;

import com.torrino.sjmdsp.adCore.assist.SjmDspAdHandler;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SjmDspAdWeChatMiniHandler extends SjmDspAdHandler {

    public SjmDspAdWeChatMiniHandler(SjmDspAdItemData adItemData) {
        super(adItemData);
    }

    public void clickAction(final Activity activity){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // This runs later on the Handler's thread, outside any try, so adAction must be
                // set by then; a null adAction or missing ids fail here rather than in
                // clickAction.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, adItemData.adAction.wechat_appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = adItemData.adAction.wechat_mini_id; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }, 500);
    }

    public String getState(){
        return "查看详情";
    }

}
