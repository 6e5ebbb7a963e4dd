/*
 * Grants a pending geolocation request from either web view. onClick checks the callback's runtime
 * type and invokes it with allow and retain both true. For the system client only, it then clears
 * the client's stored callback and origin, so the request counts as answered, and it closes the
 * dialog when there is one.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Positive button of the geolocation prompt of both web views: grants (and remembers) the location
 * permission for the origin. The callback is either the X5 {@link GeolocationPermissionsCallback}
 * or an {@link GeolocationPermissions.Callback}.
 */
public final class GeolocationChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Held as Object so one class serves both clients; each constructor fixes which client and
     * callback types are stored.
     */
    public final Object client;
    public final Object callback;
    public final String origin;

    public GeolocationChoiceListener(WebChromeClientImpl client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    public GeolocationChoiceListener(BrowserChromeClient client, GeolocationPermissions.Callback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A callback of neither type is skipped, though the cleanup and dismiss below still run.
        if (callback instanceof GeolocationPermissionsCallback) {
            ((GeolocationPermissionsCallback) callback).invoke(origin, true, true);
        } else if (callback instanceof GeolocationPermissions.Callback) {
            ((GeolocationPermissions.Callback) callback).invoke(origin, true, true);
        }
        if (client instanceof BrowserChromeClient) {
            BrowserChromeClient systemClient = (BrowserChromeClient) client;
            systemClient.geolocationCallback = null;
            systemClient.geolocationOrigin = null;
        }
        // A null dialog is allowed, so onClick can be called without one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
