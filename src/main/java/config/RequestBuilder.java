/*
 * Runs a file download. send marks the builder started, makes it the static current one and
 * streams the address into the public Downloads folder on the TaskExecutor, posting progress,
 * completion and failure to listener on the main handler. cancelCurrent only raises a flag, which
 * the worker checks before reading and before writing each chunk, so a cancel ends on the failure
 * path.
 */
package config;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.BrowserUtils;
import app.browser.TaskExecutor;
import app.browser2.AppState;
import app.web.DownloadProgressListener;

/** The download behind the bottom bar: fetches the address into the public download folder. */
public final class RequestBuilder {
    /**
     * volatile so the worker threads and the UI thread see the same current builder.
     */
    public static volatile RequestBuilder current;

    public final String url;
    public String title;
    public boolean enabled;
    public Object extra;
    public int timeout;
    public final Params params = new Params();
    public DownloadProgressListener listener;
    public volatile boolean started;
    public volatile boolean cancelled;

    public static final class Timing {
        public int duration;
    }

    public static final class Params {
        public final Timing timing = new Timing();
    }

    public RequestBuilder(String url) {
        this.url = url;
    }

    public static void cancelCurrent() {
        if (current != null) {
            current.cancelled = true;
        }
    }

    /** The name BrowserUtils.putParam took from the response, else the address's last part. */
    public String fileName() {
        // BrowserUtils.params maps an address to a name taken from its response; an empty name
        // counts as none.
        Object name = BrowserUtils.params == null ? null : BrowserUtils.params.get(url);
        if (name != null && !name.toString().isEmpty()) {
            return name.toString();
        }
        String path = url.replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? "download" : last;
    }

    public void send() {
        started = true;
        current = this;
        TaskExecutor.getInstance().execute(() -> {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(folder, fileName());
            try {
                folder.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // timeout counts tenths of a second: 150 gives 15000 ms for both connecting and
                // reading.
                connection.setConnectTimeout(timeout * 100);
                connection.setReadTimeout(timeout * 100);
                // getContentLengthLong is -1 when the server sends no length, and that value is
                // passed on to onProgress as the total.
                long total = connection.getContentLengthLong();
                if (cancelled) {
                    throw new java.io.IOException("cancelled");
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancelled) {
                            throw new java.io.IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        // at is a fresh effectively-final copy for the lambda, since done keeps
                        // changing.
                        long at = done;
                        AppState.mainHandler.post(() -> listener.onProgress(at, total));
                    }
                } finally {
                    connection.disconnect();
                }
                AppState.mainHandler.post(() -> listener.onDone(file));
            } catch (Exception e) {
                // When a newer download has become current, this one's failure is dropped silently
                // and its file is left in place.
                if (current != this) {
                    return;
                }
                // The partial file is removed before the listener hears of the failure.
                file.delete();
                AppState.mainHandler.post(() -> listener.onFailed(e));
            }
        });
    }
}
