/*
 * The plain AdEvent, adding nothing to the base class.
 */
package com.torrino.sjmsdk.adSdk.event;

public class DefaultAdEvent extends AdEvent {
    public DefaultAdEvent(String adKey, String posId) {
        super(adKey, posId);
    }
}
