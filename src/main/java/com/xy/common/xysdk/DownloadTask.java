/*
 * Fetches one file over HTTP on a new worker thread, writing it to the app's internal files
 * directory and hashing it with MD5 as the bytes arrive. Events are posted to the main looper and
 * the listener field is read only when each one runs, so it may be set after start, and events
 * with no listener are dropped. A run posts progress once per whole-percent change, then
 * completion or an error. A thrown failure deletes the partial file and reports type 0.
 * getInstallIntent points at the same file and needs a FileProvider registered under the package
 * name plus ".fileprovider".
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.xy.common.xysdk.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the update over HTTP on a background thread into the app's files, and reports
 * progress, the finished file or the failure to its listener on the main thread.
 */
public class DownloadTask {

    public interface Listener {
        void onProgress(long downloaded, long total);

        void onComplete(File file);

        /** errorType 1: too little free space; 0: any other failure, an MD5 mismatch among them. */
        void onError(int errorType);
    }

    /**
     * Public and read on the main thread at delivery time, not at start.
     */
    public Listener listener;
    private final Context context;
    private final String url;
    private final String title;
    private final String fileMd5;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, String url, String title, String description, String fileMd5) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.fileMd5 = fileMd5;
        // The file is named after the URL's last path segment: a URL ending in "/pkg/app.apk?v=2"
        // yields "app.apk", and a URL with no path segment falls back to "update.apk".
        String name = Uri.parse(url).getLastPathSegment();
        this.file = new File(context.getFilesDir(), name == null ? "update.apk" : name);
        // description is only used in this log line.
        LogUtils.log("DownloadTask " + title + " " + description + " -> " + file);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (Exception e) {
                    LogUtils.log(title + " failed: " + e);
                    file.delete();
                    post(0, 0, 0);
                }
            }
        }).start();
    }

    private void download() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; -1 then passes the free-space check and
            // keeps the percent at 0.
            long total = connection.getContentLengthLong();
            // The parent directory must exist before StatFs can measure it.
            file.getParentFile().mkdirs();
            // Too little space posts error type 1 and returns without throwing, so nothing is
            // written or deleted; the finally block still disconnects.
            if (total > new StatFs(file.getParent()).getAvailableBytes()) {
                post(1, 0, 0);
                return;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long downloaded = 0;
            // Starting at -1 guarantees the first chunk posts progress, because its percent (0 or
            // more) always differs.
            long lastPercent = -1;
            // FileOutputStream truncates any earlier file of the same name.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    downloaded += n;
                    // Example: total 2,000,000 and downloaded 50,000 gives 50,000*100/2,000,000 =
                    // 2, and the multiply comes first so the percent isn't truncated to 0 by
                    // integer division.
                    long percent = total > 0 ? downloaded * 100 / total : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(-1, downloaded, total);
                    }
                }
            }
            // Signum 1 keeps the digest positive, and %032x pads leading zeros so the hex is
            // always 32 characters, the form the expected hash is compared in.
            String actual = String.format("%032x", new BigInteger(1, md5.digest()));
            // A null or empty expected hash skips the check, and the comparison ignores letter
            // case.
            if (fileMd5 != null && !fileMd5.isEmpty() && !fileMd5.equalsIgnoreCase(actual)) {
                throw new IllegalStateException("MD5 " + actual + " is not " + fileMd5);
            }
            // total may still be -1 here when the server sent no length.
            post(2, downloaded, total);
        } finally {
            // Runs on every path out of download, including the space error and thrown failures.
            connection.disconnect();
        }
    }

    /** what: -1 progress, 2 finished, 0 or 1 the error type. */
    private void post(final int what, final long downloaded, final long total) {
        // The main looper runs posts in order, so every progress event of a run is delivered
        // before its completion or error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (what == -1) {
                    listener.onProgress(downloaded, total);
                } else if (what == 2) {
                    listener.onComplete(file);
                } else {
                    // Both 0 and 1 arrive here and are passed on unchanged as the error type.
                    listener.onError(what);
                }
            }
        });
    }

    /** The intent that installs the downloaded file, handed to the installer through the app's FileProvider. */
    public Intent getInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority covers the file.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // NEW_TASK allows starting it from a non-activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
