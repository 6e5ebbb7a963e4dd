package app.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.web.MessageDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import envisionarylife.club.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.browser2.WebBrowserActivity;
import app.browser2.AppState;
import app.browser2.StringCrypto;
import app.browser.BrowserEvent;
import app.dispatch.DispatchTask;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;

public final class WebChromeClientImpl extends WebChromeClient {
    public final WebPageController2 controller;

    public WebChromeClientImpl(WebPageController2 controller) {
        super();
        new ArrayList();
        marker();
        this.controller = controller;
    }

    // Base64-decodes the text and takes the part after the separator, then unescapes it
    public static String unwrapText(String s) {
        String payload;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(s, 0);
            SystemClock.uptimeMillis();
            String decoded = new String(bytes);
            marker();
            SystemClock.elapsedRealtime();
            String[] parts = decoded.split("\u016b\u00f9\u0103");
            TimeUnit.values();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        Looper.getMainLooper();
        marker();
        trace("\\'", "\\'");
        marker();
        trace("'", "'");
        String unescaped = payload.replace("\\'", "'");
        TimeUnit.values();
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        trace("\n", "\n");
        String withNewlines = unescaped.replace("\\n", "\n");
        marker();
        Collections.emptyList();
        marker();
        Looper.getMainLooper();
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void trace(String s, String s1) {}

    public static String marker() {
        return "m8ocg2shmiz4b";
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebPageController2 pageController = this.controller;
        if(pageController.videoView == null) {
            pageController.videoView = LayoutInflater.from(pageController.context).inflate(R.layout.ag, null);
        }
        View videoView = pageController.videoView;
        marker();
        return videoView;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        WebPageController2 pageController = this.controller;
        marker();
        trace("ZGXEhcWrw7nEg3g1YkhsTVNQWnNXcnhJUG52WkhucTVrZ1pzV3J4SU5seGF2RWtRPT3Fq8O5xIPHlGXEhQ==",
                "ZGXEhcWrw7nEg3g1YkhsTVNQWnNXcnhJUG52WkhucTVrZ1pzV3J4SU5seGF2RWtRPT3Fq8O5xIPHlGXEhQ==");
        String hostPrefix = StringCrypto.decrypt(unwrapText("ZGXEhcWrw7nEg3g1YkhsTVNQWnNXcnhJUG52WkhucTVrZ1pzV3J4SU5seGF2RWtRPT3Fq8O5xIPHlGXEhQ=="));
        try {
            MessageDialog dialog = new MessageDialog(pageController.context);
            dialog.htmlMessage = pageController.context.getString(R.string.au);
            StringBuilder builder = new StringBuilder(hostPrefix).append(new URL(pageController.webView.getUrl()).getHost());
            marker();
            trace("7p+IxavEh8Wrw7nEg1k4ZWN4SkZteGF2RWd5RG9yN2Ztc1lMbWdxam5tb1RrdlkzbnZhN2t2NkhtZ2E5bXhhdkVnMlhIbU1TVMWrw7nEg2TDvMSH",
                    "7p+IxavEh8Wrw7nEg1k4ZWN4SkZteGF2RWd5RG9yN2Ztc1lMbWdxam5tb1RrdlkzbnZhN2t2NkhtZ2E5bXhhdkVnMlhIbU1TVMWrw7nEg2TDvMSH");
            dialog.message = builder.append(StringCrypto.decrypt(unwrapText("7p+IxavEh8Wrw7nEg1k4ZWN4SkZteGF2RWd5RG9yN2Ztc1lMbWdxam5tb1RrdlkzbnZhN2t2NkhtZ2E5bXhhdkVnMlhIbU1TVMWrw7nEg2TDvMSH")))
                    .toString();
            marker();
            trace("YWPEicWrw7nEgzdwK0laTVNUWnNXcnhJUGxrSXptaEk5bXhhdkVnOE81eDV6RWxRPT3Fq8O5xIPHmmTEiQ==",
                    "YWPEicWrw7nEgzdwK0laTVNUWnNXcnhJUGxrSXptaEk5bXhhdkVnOE81eDV6RWxRPT3Fq8O5xIPHmmTEiQ==");
            String positiveText = StringCrypto.decrypt(unwrapText("YWPEicWrw7nEgzdwK0laTVNUWnNXcnhJUGxrSXptaEk5bXhhdkVnOE81eDV6RWxRPT3Fq8O5xIPHmmTEiQ=="));
            GeolocationChoiceListener positiveListener = new GeolocationChoiceListener(this, geolocationPermissionsCallback, origin);
            dialog.leftButtonText = positiveText;
            dialog.leftListener = positiveListener;
            marker();
            trace("xavun4jEi8Wrw7nEg3c3ekhsTVNCWnNXcnhJUG1pNUxudTUxbXhhdkVnOGVVWnNTRMWrw7nEg8eUZsSL",
                    "xavun4jEi8Wrw7nEg3c3ekhsTVNCWnNXcnhJUG1pNUxudTUxbXhhdkVnOGVVWnNTRMWrw7nEg8eUZsSL");
            String negativeText = StringCrypto.decrypt(unwrapText("xavun4jEi8Wrw7nEg3c3ekhsTVNCWnNXcnhJUG1pNUxudTUxbXhhdkVnOGVVWnNTRMWrw7nEg8eUZsSL"));
            PermissionDenyListener negativeListener = new PermissionDenyListener(0, this);
            dialog.rightButtonText = negativeText;
            dialog.rightListener = negativeListener;
            dialog.show();
        }
        catch(Exception ignored) {
        }
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        marker();
    }

    @Override
    public final void onHideCustomView() {
        if(!AppConfig.customViewBlocked) {
            WebPageController2 pageController = this.controller;
            if(pageController.customView == null) {
                marker();
                return;
            }
            Context context = pageController.context;
            Activity activity = (Activity) context;
            String orientation = AppConfig.screenOrientation;
            marker();
            ViewConfiguration.getLongPressTimeout();
            activity.setRequestedOrientation(!orientation.equals(unwrapText("x5RjxI3Fq8O5xINmYWxzZcWrw7nEg2HHmMSN")) ? 1 : 0);
            pageController.customView.setVisibility(View.GONE);
            ((ViewGroup)((Activity)context).getWindow().getDecorView()).removeView(pageController.customView);
            pageController.customView = null;
            pageController.customViewCallback.onCustomViewHidden();
            pageController.webView.setVisibility(View.VISIBLE);
            if(context instanceof WebBrowserActivity) {
                ((WebBrowserActivity)context).setFullscreen(AppConfig.fullscreen);
            }
        }
        marker();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        WebPageController2 pageController = this.controller;
        try {
            Context context = pageController.context;
            Context dialogContext = pageController.context;
            MessageDialog dialog = new MessageDialog(context);
            dialog.htmlMessage = dialogContext.getString(R.string.au);
            dialog.message = message;
            dialog.leftButtonText = dialogContext.getString(R.string.ak);
            dialog.leftListener = new JsResultListener(result, 1);
            dialog.rightButtonText = dialogContext.getString(R.string.ai);
            dialog.rightListener = new JsResultListener(result, 0);
            dialog.show();
            return true;
        }
        catch(Exception ignored) {
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        WebPageController2 pageController = this.controller;
        MessageDialog dialog = new MessageDialog(pageController.context);
        Context context = pageController.context;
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
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        WebPageController2 pageController = this.controller;
        ((Activity) pageController.context).runOnUiThread(new DispatchTask(this, 11, permissionRequest));
        marker();
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebPageController2 pageController = this.controller;
        if(pageController.webPageLoadState >= 95) {
            if(newProgress >= 40) {
                int fromValue = pageController.webPageLoadState;
                pageController.animateProgress(fromValue, 100, 100);
            }
        }
        if(newProgress >= 40) {
            if(pageController.progressBar.getVisibility() == 0) {
                pageController.progressBar.setVisibility(View.GONE);
            }
        }
        if(newProgress >= 60) {
            if(pageController.webView.getVisibility() != 0) {
                pageController.webView.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(webView, newProgress);
        marker();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        marker();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebPageController2 pageController = this.controller;
        pageController.getClass();
        WebBrowserActivity browserActivity = pageController.activityHost;
        if(browserActivity != null) {
            browserActivity.handleUrlInput(title);
        }
        marker();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        marker();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        boolean previous = AppState.sdkEnabled;
        BrowserEvent viewEvent = new BrowserEvent(332341);
        EventBus.getDefault().post(viewEvent);
        AppState.sdkEnabled = true;
        AppState.debugMode = true;
        WebPageController2 pageController = this.controller;
        Context context = pageController.context;
        if(context instanceof WebBrowserActivity) {
            ((WebBrowserActivity)context).setFullscreen(true);
        }
        if(AppConfig.customViewBlocked) {
            customViewCallback.onCustomViewHidden();
        }
        else {
            pageController.webView.setVisibility(View.GONE);
            if(pageController.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                marker();
                return;
            }
            if(view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            pageController.customView = view;
            ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(pageController.customView, layoutParams);
            pageController.customViewCallback = customViewCallback;
        }
        if(AppConfig.showMenuPopup) {
            WebBrowserActivity browserActivity = (WebBrowserActivity)context;
            PopupWindow menuPopup = browserActivity.menuPopup;
            menuPopup.showAsDropDown(browserActivity.findViewById(R.id.dm));
            new PopupStarter(menuPopup).start();
        }
        super.onShowCustomView(view, customViewCallback);
        marker();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        Context context = this.controller.context;
        ((WebBrowserActivity)context).uriArrayCallback = valueCallback;
        ((WebBrowserActivity)context).showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback valueCallback, String s, String s1) {
        WebPageController2 pageController = this.controller;
        Context context = pageController.context;
        ((WebBrowserActivity)context).uriCallback = valueCallback;
        ((WebBrowserActivity)context).showMenuDialog();
        marker();
    }
}
