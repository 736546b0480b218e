/*
 * get turns the map into query parameters and sends the request with the current retry count.
 * callback parses the body for both this class and its subclasses, so every request style shares
 * one path to the listener. setRetryCount only affects requests sent after it is called.
 */
package com.torrino.sjmdsp.net.task;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * An ad request in SDK mode: a GET through xUtils whose answer, {"code", "message", "data",
 * "imprutl"}, reaches the listener on the main thread.
 */
public class NetRequest {
    public interface NetRequestListener {
        void onSuccess(int code, String message, JSONObject data, String imprutl);

        void onFailure(HttpException error, String msg);
    }

    protected final NetRequestListener listener;
    /**
     * Zero unless set, so a failed request is not retried by default.
     */
    protected int retryCount = 0;

    public NetRequest(NetRequestListener listener) {
        this.listener = listener;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void get(String url, Map params) {
        RequestParams request = new RequestParams(url);
        request.setMaxRetryCount(retryCount);
        // Keys and values go through String.valueOf, so a null value is sent as the text null.
        for (Object key : params.keySet()) {
            request.addQueryStringParameter(String.valueOf(key), String.valueOf(params.get(key)));
        }
        x.http().get(request, callback());
    }

    protected Callback.CommonCallback<String> callback() {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject answer;
                try {
                    answer = new JSONObject(result);
                } catch (Exception e) {
                    // A body that isn't a JSON object is a failure with no HttpException.
                    listener.onFailure(null, "not JSON: " + e.getMessage());
                    return;
                }
                // Missing fields get defaults: code -1, an empty message and imprutl, and null
                // data.
                listener.onSuccess(answer.optInt("code", -1), answer.optString("message"),
                        answer.optJSONObject("data"), answer.optString("imprutl"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP failures carry an HttpException; other errors, such as timeouts, pass
                // null along with the message.
                listener.onFailure(ex instanceof HttpException ? (HttpException) ex : null, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }
}
