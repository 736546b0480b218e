/*
 * An unchanging pair of error code and message that the ad wrappers hand to app listeners; from
 * copies both fields out of the ad network's error, so codes pass through unchanged.
 */
package com.torrino.sjmsdk.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public class SjmAdError {
    private final int errorCode;
    private final String errorMsg;

    public SjmAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The same error as the SDK's ad network gave it. */
    static SjmAdError from(SjmDspAdError error) {
        return new SjmAdError(error.getErrorCode(), error.getErrorMsg());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
