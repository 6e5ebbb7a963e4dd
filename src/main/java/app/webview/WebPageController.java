package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser2.WebBrowserActivity;
import app.browser2.AppState;
import app.browser2.StringCrypto;
import app.browser2.webview.SystemWebView;
import app.web.BrowserWebClient;
import net.NetworkSettings;
import config.AppConfig;
import util.PixelUtil;

public final class WebPageController {
    public final WebBrowserActivity host;
    public final SystemWebView webView;
    public final ProgressBar progressBar;
    public ValueAnimator progressAnimator;
    public final Context context;
    public WebSettings settings;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int progress;
    public View loadingView;

    public WebPageController(WebBrowserActivity host, SystemWebView webView, ProgressBar progressBar, WebBrowserActivity context) {
        this.progress = 0;
        new ArrayList<>();
        BrowserWebClient webViewClient = new BrowserWebClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();
        JsBridge jsBridge = new JsBridge(this);
        marker();
        trace("",
                "");
        webView.addJavascriptInterface(jsBridge,
                StringCrypto.decrypt(unwrapText("")));
        WebSettings currentSettings = this.settings;
        int networkMode = NetworkSettings.mode;
        currentSettings.setBlockNetworkImage(false);
        Context appContext = AppState.appContext;
        if (appContext == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = PixelUtil.textZoom;
        SharedPreferences preferences = AppConfig.preferences;
        marker();
        trace("", "");
        if (preferences == null) {
            AppConfig.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences storedPreferences = AppConfig.preferences;
        marker();
        Runtime.getRuntime();
        // A stored zoom below 50 is reset to 100 and saved again
        if ((PixelUtil.textZoom = storedPreferences.getInt("", defaultZoom)) < 50) {
            PixelUtil.textZoom = 100;
            Context resetContext = AppState.appContext;
            if (resetContext == null) {
                throw new IllegalStateException();
            }
            int resetZoom = PixelUtil.textZoom;
            if (AppConfig.preferences == null) {
                AppConfig.preferences = resetContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            AppConfig.preferences.edit().putInt("", resetZoom).commit();
        }
        int textZoom = PixelUtil.textZoom;
        this.settings.setTextZoom(textZoom);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        String userAgent = AppConfig.userAgent;
        marker();
        trace("", "");
        if (!"".equals(userAgent)) {
            webSettings.setUserAgentString(AppConfig.userAgent);
        }
        webView.getContext();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context applicationContext = webView.getContext().getApplicationContext();
        marker();
        Executors.defaultThreadFactory();
        applicationContext.getDir(StringCrypto.decrypt(unwrapText("")),
                4).getPath();
        Context viewContext = webView.getContext();
        marker();
        Calendar.getInstance();
        webSettings.setDatabasePath(viewContext.getDir(StringCrypto.decrypt(unwrapText("")),
                4).getPath());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(130);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        marker();
    }

    // Base64-decodes the text and takes the part after the separator, then unescapes it
    public static String unwrapText(String s) {
        String payload;
        try {
            Resources.getSystem();
            byte[] bytes = Base64.decode(s, 0);
            Executors.defaultThreadFactory();
            String decoded = new String(bytes);
            marker();
            trace("", "");
            String[] parts = decoded.split("");
            Runtime.getRuntime();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        Thread.currentThread();
        marker();
        Thread.yield();
        marker();
        trace("'", "'");
        String unescaped = payload.replace("\\'", "'");
        System.nanoTime();
        marker();
        SystemClock.uptimeMillis();
        marker();
        Runtime.getRuntime();
        String withNewlines = unescaped.replace("", "\n");
        System.nanoTime();
        marker();
        Executors.defaultThreadFactory();
        marker();
        trace("", "");
        String result = withNewlines.replace("", "");
        Locale.getDefault();
        marker();
        return result;
    }

    public static void trace(String s, String s2) {}

    public static String marker() {
        return "";
    }

    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animator = this.progressAnimator;
        if (animator != null && animator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        (this.progressAnimator = ValueAnimator.ofInt(from, to)).addUpdateListener(new ProgressUpdateListener(0, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        marker();
    }
}
