/*
 * upload builds the JSON body on the calling thread, adds the app's package name when a context is
 * given, and hands the POST to one shared single-thread executor. A build failure or a missing
 * address reaches the callback on the caller's thread, and network results reach it on the
 * executor's thread.
 */
package com.torrino.sjmsdk.adSdk.event;

import android.content.Context;

import com.torrino.sjmsdk.core.net.callback.RequestCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts an event, as JSON, to the SDK's event server, whose address the setting sjm.event.url
 * holds. Uploads run one after another off the calling thread.
 */
public class AdEventUploader {
    public static final String EVENT_URL_SETTING = "sjm.event.url";
    /**
     * All uploaders share it, so uploads from any instance go out one at a time, in the order they
     * were handed over.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final RequestCallback callback;

    public AdEventUploader(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void upload(AdEvent event) {
        // Read on each upload, so the address can change while the app runs. The body is built
        // before the address is checked, so a JSON error is reported ahead of a missing address.
        final String url = System.getProperty(EVENT_URL_SETTING);
        final String body;
        try {
            JSONObject json = event.toJson();
            if (context != null) {
                json.put("packageName", context.getPackageName());
            }
            body = json.toString();
        } catch (Exception e) {
            callback.onResult(null, e.getMessage());
            return;
        }
        if (url == null) {
            callback.onResult(null, "no event server set in " + EVENT_URL_SETTING);
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                // For a status of 400 or above, getInputStream throws, and the catch then reports
                // a null result with the exception's message.
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(answer);
                }
                String text = answer.toString("UTF-8");
                // An empty reply becomes an empty JSONObject instead of a parse error; a reply
                // that is not a JSON object throws and is reported as a failure.
                callback.onResult(text.isEmpty() ? new JSONObject() : new JSONObject(text), "ok");
            } catch (Exception e) {
                callback.onResult(null, e.getMessage());
            }
        });
    }
}
