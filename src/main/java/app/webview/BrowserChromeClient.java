/*
 * Adapts the system web view's chrome events to the page controller host and its activity. It
 * shows MessageDialog prompts for geolocation, alerts and confirms, moves full-screen video into
 * the window's decor view and back, drives the controller's progress bar and page visibility, and
 * hands file choosing and permission requests to the activity. The controller holds state that
 * both custom-view methods read and clear (customView and its callback), so onShowCustomView must
 * come before onHideCustomView for anything to be restored.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.web.MessageDialog;

import envisionarylife.club.R;

import java.net.URL;

import app.browser2.WebBrowserActivity;
import app.browser2.AppState;
import app.browser2.StringCrypto;
import app.browser.BrowserEvent;
import app.dispatch.DispatchTask;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;

/** Chrome client of the system web view; the twin of {@link WebChromeClientImpl} (X5 view). */
public final class BrowserChromeClient extends WebChromeClient {
    public static final int DEFAULT_MODE = 0;
    public final WebPageController host;
    /**
     * The pending geolocation request, kept until it is answered. GeolocationChoiceListener clears
     * both fields when it grants, and a failed prompt clears them before denying.
     */
    public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;

    public BrowserChromeClient(WebPageController host) {
        super();
        this.host = host;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebPageController pageController = this.host;
        // The loading view is inflated on the first request and reused for every later video.
        if (pageController.loadingView == null) {
            pageController.loadingView = LayoutInflater.from(pageController.context).inflate(R.layout.ag, null);
        }
        return pageController.loadingView;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        WebPageController pageController = this.host;
        this.geolocationCallback = callback;
        this.geolocationOrigin = origin;
        try {
            Context context = pageController.context;
            String pageHost;
            // The prompt names the current page's host. If the page URL cannot be parsed, for
            // example because it is null or malformed, the raw origin is shown instead.
            try {
                pageHost = new URL(pageController.webView.getUrl()).getHost();
            } catch (Exception e) {
                pageHost = origin;
            }
            // Same texts as the X5 prompt (WebChromeClientImpl)
            String hostPrefix = StringCrypto.decrypt(WebChromeClientImpl.unwrapText("ZGXEhcWrw7nEg3g1YkhsTVNQWnNXcnhJUG52WkhucTVrZ1pzV3J4SU5seGF2RWtRPT3Fq8O5xIPHlGXEhQ=="));
            String hostSuffix = StringCrypto.decrypt(WebChromeClientImpl.unwrapText("7p+IxavEh8Wrw7nEg1k4ZWN4SkZteGF2RWd5RG9yN2Ztc1lMbWdxam5tb1RrdlkzbnZhN2t2NkhtZ2E5bXhhdkVnMlhIbU1TVMWrw7nEg2TDvMSH"));
            MessageDialog dialog = new MessageDialog(context);
            dialog.htmlMessage = context.getString(R.string.au);
            // The message is built as prefix, then host, then suffix, in that order.
            dialog.message = new StringBuilder(hostPrefix).append(pageHost).append(hostSuffix).toString();
            dialog.leftButtonText = context.getString(R.string.ak);
            // The left button grants through GeolocationChoiceListener, and the right button goes
            // to PermissionDenyListener kind 1.
            dialog.leftListener = new GeolocationChoiceListener(this, callback, origin);
            dialog.rightButtonText = context.getString(R.string.ai);
            dialog.rightListener = new PermissionDenyListener(1, this);
            dialog.show();
        }
        catch (Exception e) {
            // Without a prompt the request is denied
            this.geolocationCallback = null;
            this.geolocationOrigin = null;
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public final void onHideCustomView() {
        // Nothing is restored while custom views are blocked. This matches onShowCustomView, which
        // hands the view straight back in that case.
        if (!AppConfig.customViewBlocked) {
            WebPageController pageController = this.host;
            if (pageController.customView == null) {
                return;
            }
            Context context = pageController.context;
            Activity activity = (Activity) context;
            String orientation = AppConfig.screenOrientation;
            // If the orientation setting equals the unwrapped text, the mode is 0 (landscape); any
            // other value gives 1 (portrait), following ActivityInfo's constants.
            boolean landscape = WebChromeClientImpl.unwrapText("x5RjxI3Fq8O5xINmYWxzZcWrw7nEg2HHmMSN").equals(orientation);
            activity.setRequestedOrientation(landscape ? 0 : 1);
            pageController.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(pageController.customView);
            // Clearing the field lets the next onShowCustomView attach a new view instead of
            // refusing it as a second one.
            pageController.customView = null;
            if (pageController.customViewCallback != null) {
                // The web view's callback learns the view is hidden before the page view is made
                // visible again.
                pageController.customViewCallback.onCustomViewHidden();
            }
            pageController.webView.setVisibility(View.VISIBLE);
            if (context instanceof WebBrowserActivity) {
                ((WebBrowserActivity) context).setFullscreen(AppConfig.fullscreen);
            }
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        WebPageController pageController = this.host;
        // Returning true tells the web view the app handles the alert itself, so the web view
        // shows no dialog of its own.
        try {
            Context context = pageController.context;
            MessageDialog dialog = new MessageDialog(context);
            dialog.htmlMessage = context.getString(R.string.au);
            dialog.message = message;
            dialog.leftButtonText = context.getString(R.string.ak);
            // The two buttons answer the same JsResult through JsResultListener kinds 1 and 0.
            dialog.leftListener = new JsResultListener(result, 1);
            dialog.rightButtonText = context.getString(R.string.ai);
            dialog.rightListener = new JsResultListener(result, 0);
            dialog.show();
            return true;
        }
        catch (Exception ignored) {
            // A failure to show the dialog also returns true, so the web view still shows no alert
            // of its own.
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        WebPageController pageController = this.host;
        Context context = pageController.context;
        MessageDialog dialog = new MessageDialog(context);
        // Confirm uses title resource av where alert uses au, and its buttons map to
        // JsResultListener kinds 3 and 2.
        dialog.htmlMessage = context.getString(R.string.av);
        dialog.message = message;
        dialog.leftButtonText = context.getString(R.string.ak);
        dialog.leftListener = new JsResultListener(result, 3);
        dialog.rightButtonText = context.getString(R.string.ai);
        dialog.rightListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The request is wrapped in DispatchTask kind 10 and posted with runOnUiThread, which runs
        // it at once if already on the UI thread.
        WebPageController pageController = this.host;
        ((Activity) pageController.context).runOnUiThread(new DispatchTask(this, 10, request));
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        WebPageController pageController = this.host;
        // Once the stored progress reaches 95, any update of 40 or more animates it to 100. For
        // example, stored 97 and newProgress 50 give animateProgress(97, 100, 100).
        if (pageController.progress >= 95) {
            if (newProgress >= 40) {
                int fromValue = pageController.progress;
                pageController.animateProgress(fromValue, 100, 100);
            }
        }
        // The bar hides at 40 and the web view shows at 60, so the page appears only once it is
        // partly loaded. Each step checks visibility first and changes it only when needed.
        if (newProgress >= 40) {
            if (pageController.progressBar.getVisibility() == View.VISIBLE) {
                pageController.progressBar.setVisibility(View.GONE);
            }
        }
        if (newProgress >= 60) {
            if (pageController.webView.getVisibility() != View.VISIBLE) {
                pageController.webView.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // host.host is the controller's activity, which may be null; in that case the title is not
        // passed on.
        WebBrowserActivity browserActivity = this.host.host;
        if (browserActivity != null) {
            browserActivity.handleUrlInput(title);
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Posts event code 332341 on the bus before anything else in this method.
        EventBus.getDefault().post(new BrowserEvent(332341));
        AppState.sdkEnabled = true;
        AppState.debugMode = true;
        WebPageController pageController = this.host;
        Context context = pageController.context;
        // Full screen is turned on even when the view is refused below.
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).setFullscreen(true);
        }
        if (AppConfig.customViewBlocked) {
            // A blocked view is handed back at once, but the menu popup step and the super call
            // below still run.
            customViewCallback.onCustomViewHidden();
        }
        else {
            pageController.webView.setVisibility(View.GONE);
            // Only one custom view is kept at a time. A second one is handed back and the method
            // returns early, skipping the menu popup.
            if (pageController.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }
            // The view is detached from any parent first, because addView throws for a view that
            // already has one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // -1 is MATCH_PARENT for both sizes, so the view fills the decor view.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            pageController.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(pageController.customView, layoutParams);
            pageController.customViewCallback = customViewCallback;
        }
        // The menu popup is anchored below view dm and handed to PopupStarter, which is started
        // right away.
        if (AppConfig.showMenuPopup) {
            WebBrowserActivity browserActivity = (WebBrowserActivity) context;
            PopupWindow menuPopup = browserActivity.menuPopup;
            if (menuPopup != null) {
                menuPopup.showAsDropDown(browserActivity.findViewById(R.id.dm));
                new PopupStarter(menuPopup).start();
            }
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        WebBrowserActivity browserActivity = (WebBrowserActivity) this.host.context;
        // Only the callback is stored here; the menu dialog's camera, files or cancel choice
        // decides what happens to it. Returning true tells the web view that the chooser is being
        // handled.
        browserActivity.systemUriArrayCallback = filePathCallback;
        browserActivity.showMenuDialog();
        return true;
    }
}
