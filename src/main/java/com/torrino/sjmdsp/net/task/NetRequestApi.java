package com.torrino.sjmdsp.net.task;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** An ad request in API mode: the request's JSON is posted, and the answer is read as NetRequest's. */
public class NetRequestApi extends NetRequest {
    public NetRequestApi(NetRequestListener listener) {
        super(listener);
    }

    public void post(String url, JSONObject json) {
        RequestParams request = new RequestParams(url);
        request.setMaxRetryCount(retryCount);
        request.setAsJsonContent(true);
        request.setBodyContent(json.toString());
        x.http().post(request, callback());
    }
}
