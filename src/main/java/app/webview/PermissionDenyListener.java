package app.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Negative button of the geolocation prompt. Kind 0: the X5 client ({@link WebChromeClientImpl}),
 * whose callback is already answered by the default prompt handling, so only the dialog is closed.
 * Kind 1: the system client ({@link BrowserChromeClient}), whose pending callback is denied.
 */
public final class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object client;

    public PermissionDenyListener(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                BrowserChromeClient systemClient = (BrowserChromeClient) client;
                GeolocationPermissions.Callback callback = systemClient.geolocationCallback;
                String origin = systemClient.geolocationOrigin;
                systemClient.geolocationCallback = null;
                systemClient.geolocationOrigin = null;
                if (callback != null) {
                    callback.invoke(origin, false, false);
                }
                break;
            }
            case 0:
            default: {
                break;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
