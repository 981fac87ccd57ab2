package com.ys.soul;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the Soul HTTP library (not to be had): a real HTTP GET on a background thread,
 * whose body or failure reaches the callback on the main thread. The system property soul.host
 * (for example http://127.0.0.1:8080) sends every request to that host instead of the one in the
 * URL, keeping path and query.
 */
public class Soul {

    public static final String HOST_PROPERTY = "soul.host";

    public interface Callback {
        void onSuccess(String body);

        void onError(String message);
    }

    private static final AtomicInteger running = new AtomicInteger();

    private final String url;

    private Soul(String url) {
        this.url = url;
    }

    /** The requests whose callback has not run yet. */
    public static int running() {
        return running.get();
    }

    public static Soul loopGet(String url) {
        return new Soul(url);
    }

    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        running.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = get();
                } catch (Exception e) {
                    error = e.toString();
                }
                final String result = body;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failure == null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError(failure);
                            }
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                });
            }
        }).start();
    }

    private String get() throws Exception {
        String host = System.getProperty(HOST_PROPERTY);
        String target = host == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
