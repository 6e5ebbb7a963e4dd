package app.webview;

import android.content.DialogInterface;

import app.browser2.WebBrowserActivity;
import config.AppConfig;

/**
 * Button of the blocking dialog shown when the stored configuration date has passed: asks the
 * configuration server again and closes the app.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final WebBrowserActivity activity;
    public final String configUrl;
    public final String configToken;

    public ConfirmClickListener(WebBrowserActivity activity, String configUrl, String configToken) {
        this.activity = activity;
        this.configUrl = configUrl;
        this.configToken = configToken;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppConfig.loadConfigPage(activity, configUrl, configToken);
        activity.finish();
    }
}
