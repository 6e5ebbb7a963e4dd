/*
 * Reports one download on the activity held in the click listener's payload. Progress updates the
 * title. Success shows the file name, hides the bar and hands the file to DispatchTask kind 12.
 * Failure re-enables the left button, disables the middle one and shows the error text.
 */
package app.web;

import android.view.View;

import java.io.File;

import app.browser.BrowserUtils;
import app.browser2.WebBrowserActivity;
import app.dispatch.ActionClickListener;
import app.dispatch.DispatchTask;

/** Shows a download's progress in the bottom bar; when it is saved, DispatchTask 12 tells where. */
public final class DownloadProgressListener {
    public final ActionClickListener click;

    public DownloadProgressListener(ActionClickListener click) {
        this.click = click;
    }

    public WebBrowserActivity browser() {
        return (WebBrowserActivity) click.payload;
    }

    public void onProgress(long done, long total) {
        // With a known total the title shows a percentage: 512 of 2048 gives 25%. A total of 0 or
        // less shows the raw byte count instead. The math is done in long.
        browser().titleView.setText(total > 0 ? (done * 100 / total) + "%" : done + " B");
    }

    public void onDone(File file) {
        WebBrowserActivity b = browser();
        b.titleView.setText(file.getName());
        b.bottomBar.setVisibility(View.GONE);
        new DispatchTask(file, 12, b).run();
    }

    public void onFailed(Exception e) {
        WebBrowserActivity b = browser();
        b.bottomLeftButton.setEnabled(true);
        b.bottomMiddleButton.setEnabled(false);
        BrowserUtils.showMessage(b, String.valueOf(e.getMessage()));
    }
}
