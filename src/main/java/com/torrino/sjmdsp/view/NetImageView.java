/*
 * setImageURL records the URL and hands the download to a pool of two threads shared by all
 * instances. The decoded bitmap is posted back to the view's thread and applied only if it still
 * matches the view's latest URL. A failed load leaves the current image as it is.
 */
package com.torrino.sjmdsp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** An ImageView that loads its image from a URL off the main thread. */
public class NetImageView extends ImageView {
    /**
     * Static, so at most two images download at once across all instances.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private String url;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageURL() {
        return url;
    }

    public void setImageURL(final String url) {
        this.url = url;
        // A null or empty URL is still recorded, so a load still running for an older URL won't
        // apply; it starts no load of its own.
        if (url == null || url.isEmpty()) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later setImageURL wins over an earlier load that finishes after it.
                        if (url.equals(NetImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it can't decode, which the caller treats as a
                // failed load.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream is closed, whether or not decoding succeeded.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an HTTP error, gives null.
            return null;
        }
    }
}
