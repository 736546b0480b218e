/*
 * Immutable pair of a numeric error code and a message, handed to listeners when loading fails;
 * create builds the same object as the constructor.
 */
package com.torrino.sjmdsp.ad.assist;

/**
 * 广告加载失败的错误信息
 */
public class SjmDspAdError {
    private int errorCode;
    private String errorMsg;

    public SjmDspAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static SjmDspAdError create(int errorCode, String errorMsg) {
        return new SjmDspAdError(errorCode, errorMsg);
    }

    /**
     * 获取失败的错误码
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }
    /**
     * 获取失败的具体信息
     * @return
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
