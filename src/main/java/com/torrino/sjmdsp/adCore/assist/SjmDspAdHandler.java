/*
 * Base for handlers that carry out an ad item's click action and expose a string state. Subclasses
 * report progress through setState, which forwards changes to the optional adHandlerCallbacks
 * listener.
 */
package com.torrino.sjmdsp.adCore.assist;

import android.app.Activity;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

public abstract class SjmDspAdHandler {
    protected String state="";

    protected SjmDspAdItemData adItemData;
    public SjmDspAdHandler(SjmDspAdItemData item){
        this.adItemData=item;
    }

    protected void setState(String state){
        // Callbacks fire only when the value actually changes; because the initial state is "",
        // setting "" first sends nothing, and a null argument throws here.
        if(!state.equals(this.state)){
            this.state=state;
            if(adHandlerCallbacks!=null){
                adHandlerCallbacks.adStateChanged(state);
            }
        }
    }

    /**
     * Only one listener is held, and it may be null.
     */
    public HandlerCallbacks adHandlerCallbacks;
    public  static interface HandlerCallbacks{
        public void adStateChanged(String state);
    }
    public abstract String getState();

    public abstract void clickAction(Activity activity) ;


}
