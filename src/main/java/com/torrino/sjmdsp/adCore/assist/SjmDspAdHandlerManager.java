/*
 * Chooses the click handler for an ad item from item.adAction.type: "App", "H5", "Wechat_mini" or
 * "Open". Matching is exact and case-sensitive, and any other type returns null, so callers must
 * check the result; item and item.adAction must be non-null.
 */
package com.torrino.sjmdsp.adCore.assist;

import com.torrino.sjmdsp.adCore.assist.adApp.SjmDspAdAppHandler;
import com.torrino.sjmdsp.adCore.assist.adH5.SjmDspAdH5Handler;
import com.torrino.sjmdsp.adCore.assist.adH5.SjmDspAdOpenHandler;
import com.torrino.sjmdsp.adCore.assist.adMini.SjmDspAdWeChatMiniHandler;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

public abstract class SjmDspAdHandlerManager {

    public static SjmDspAdHandler createHandler(SjmDspAdItemData item){
        SjmDspAdHandler handler=null;
        // The constant is compared first, so a null type falls through to a null handler instead
        // of throwing.
        if("App".equals(item.adAction.type)){
            handler=new SjmDspAdAppHandler(item);
        }else if("H5".equals(item.adAction.type)){
            handler=new SjmDspAdH5Handler(item);
        }else if("Wechat_mini".equals(item.adAction.type)){
            handler=new SjmDspAdWeChatMiniHandler(item);
        }else if("Open".equals(item.adAction.type)) {
            handler = new SjmDspAdOpenHandler(item);
        }
        return handler;
    }

}
