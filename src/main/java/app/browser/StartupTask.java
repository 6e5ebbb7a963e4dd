/*
 * Meant to run as a background task, it makes sure the folder at path under external storage
 * exists. When forced is set, it first deletes what the folder directly holds.
 */
package app.browser;

import android.os.Environment;

import java.io.File;

import app.browser2.WebBrowserActivity;

/** Readies the app's folder {@code path} in storage at start; when forced, empties it first. */
public final class StartupTask implements Runnable {
    public final WebBrowserActivity browser;
    public final String path;
    public final boolean forced;

    public StartupTask(WebBrowserActivity browser, String path, boolean forced) {
        this.browser = browser;
        this.path = path;
        this.forced = forced;
    }

    @Override
    public void run() {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        if (forced && folder.isDirectory()) {
            File[] files = folder.listFiles();
            // listFiles returns null if the folder cannot be read, so null becomes an empty array.
            // delete removes only files and empty subfolders, so subfolders that hold files stay.
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        folder.mkdirs();
    }
}
