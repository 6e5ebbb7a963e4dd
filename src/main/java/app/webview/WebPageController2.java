/*
 * Sets up a Tencent X5 web view and its progress bar for a browser activity, and later animates
 * that bar. The constructor builds a client delegate, a chrome client and a JavaScript bridge,
 * each given this controller. It then restores a text zoom shared through the static
 * PixelUtil.textZoom and the lazily opened AppConfig.preferences, applies the page settings, and
 * attaches the two clients last. animateProgress replaces any running progress animation with a
 * new one. The public fields expose the views, callback, animator and load state to code outside
 * this class.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.web.WebClientDelegate;
import app.browser2.WebBrowserActivity;
import app.browser2.AppState;
import app.browser2.webview.TencentWebView;
import app.browser2.StringCrypto;

import util.PixelUtil;
import config.AppConfig;
import net.NetworkSettings;

public final class WebPageController2 {
    public View customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View videoView;
    /**
     * Kept so animateProgress can stop the previous animation before starting another.
     */
    public ValueAnimator progressAnimator;
    /**
     * Starts at 0 and is not changed anywhere in this class.
     */
    public int webPageLoadState = 0;
    public final WebBrowserActivity activityHost;
    public final TencentWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings webSettings;

    /**
     * The two delegates are created first but attached only at the end, after every setting below
     * has been applied.
     */
    public WebPageController2(WebBrowserActivity activityHost, TencentWebView webView, ProgressBar progressBar, WebBrowserActivity context) {
        new ArrayList<>();
        WebClientDelegate webViewClientDelegate = new WebClientDelegate(1, this);
        WebChromeClientImpl chromeClientDelegate = new WebChromeClientImpl(this);
        this.activityHost = activityHost;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;

        webSettings = webView.getSettings();
        JsBridge2 jsBridge2 = new JsBridge2(this);
        emptyString();
        TimeUnit.values();
        // The bridge's name is computed at runtime by passing the result of decodeString through
        // StringCrypto.decrypt.
        webView.addJavascriptInterface(jsBridge2, StringCrypto.decrypt(decodeString("")));

        WebSettings pageSettings = this.webSettings;
        int networkMode = NetworkSettings.mode;
        pageSettings.setBlockNetworkImage(false);

        Context appContext = AppState.appContext;

        // AppState.appContext must be set before this controller is built, or construction fails
        // here.
        if (appContext == null) {
            throw new IllegalStateException();
        }

        // The current static zoom is captured as the fallback for when no value has been stored
        // yet.
        int defaultZoom = PixelUtil.textZoom;
        SharedPreferences sharedPreferences = AppConfig.preferences;
        emptyString();
        ignore("", "");
        // The preferences are opened only once, in multi-process mode, and kept in a static field
        // so later reads reuse them.
        if (sharedPreferences == null) {
            AppConfig.preferences = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences preferences = AppConfig.preferences;
        emptyString();
        Resources.getSystem();

        // The stored zoom is written into PixelUtil.textZoom and tested in one expression; a value
        // below 50, for example 30, is replaced by 100.
        if ((PixelUtil.textZoom = preferences.getInt("", defaultZoom)) < 50) {

            PixelUtil.textZoom = 100;

            Context resetContext = AppState.appContext;

            if (resetContext == null) {
                throw new IllegalStateException();
            }
            int resetZoom = PixelUtil.textZoom;
            if (AppConfig.preferences == null) {
                AppConfig.preferences = resetContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the reset value of 100 is on disk before the
            // constructor continues.
            AppConfig.preferences.edit().putInt("", resetZoom).commit();
        }

        int textZoom = PixelUtil.textZoom;
        WebSettings webSettings = this.webSettings;
        // After the check above, the zoom is either a stored value of at least 50 or 100.
        webSettings.setTextZoom(textZoom);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zooming is turned off entirely, so zoom controls never appear.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // A wide viewport together with overview mode makes the page open scaled to fit the view's
        // width.
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        String userAgent = AppConfig.userAgent;
        emptyString();
        System.currentTimeMillis();
        // The user agent is replaced only when a non-empty one is configured; otherwise the web
        // view's default stays.
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }

        webView.getContext();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        settings.setAppCacheEnabled(true);
        // Long.MAX_VALUE places no practical limit on the application cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        Context applicationContext = webView.getContext().getApplicationContext();
        emptyString();
        ignore("", "");
        // Mode 4 equals Context.MODE_MULTI_PROCESS; getDir creates the directory if it is missing
        // and returns its path.
        settings.setAppCachePath(applicationContext.getDir(StringCrypto.decrypt(decodeString("")), 4).getPath());
        Context webViewContext = webView.getContext();
        emptyString();
        ignore("", "");
        settings.setDatabasePath(webViewContext.getDir(StringCrypto.decrypt(decodeString("")), 4).getPath());
        // The android.webkit constant is passed to the X5 settings, so pages loaded over HTTPS
        // cannot load HTTP resources.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This block runs only when the X5 extension is available: a bundle with two booleans and
        // an int is passed to invokeMiscMethod under a decrypted method name.
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            emptyString();
            bundle.putBoolean(StringCrypto.decrypt(decodeString("")), true);
            emptyString();
            ignore("", "");
            bundle.putBoolean(StringCrypto.decrypt(decodeString("")), false);
            emptyString();
            Resources.getSystem();
            bundle.putInt(StringCrypto.decrypt(decodeString("")), 1);
            IX5WebViewExtension extension = webView.getX5WebViewExtension();
            emptyString();
            ignore("", "");
            extension.invokeMiscMethod(StringCrypto.decrypt(decodeString("")), bundle);
        }
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        // Scroll bars are shown permanently, but only when the X5 extension exists.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }
        // Enabling the view and requesting focus in several ways lets it take key and touch input
        // right away.
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        // The bar runs from 0 to 100, matching the values animateProgress feeds it.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are attached last, so no callbacks arrive before setup ends.
        webView.setWebViewClient(webViewClientDelegate);
        webView.setWebChromeClient(chromeClientDelegate);
        emptyString();

    }

    // Decodes a Base64 payload and takes its second field; returns the input unchanged on failure.
    public static String decodeString(String encoded) {
        // Base64 flag 0 is DEFAULT; any exception, including a bad payload or too few parts,
        // returns the input unchanged.
        String field;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(encoded, 0);
            ViewConfiguration.getPressedStateDuration();
            String decoded = new String(bytes);
            emptyString();
            Collections.emptySet();
            // Splitting on an empty pattern gives one element per character, so for decoded text
            // "ab" the field taken is "b".
            String[] parts = decoded.split("");
            System.nanoTime();
            field = parts[1];
        } catch (Exception e) {
            emptyString();
            return encoded;
        }
        SystemClock.elapsedRealtime();
        emptyString();
        System.currentTimeMillis();
        emptyString();
        Calendar.getInstance();
        // Escaped single quotes become plain quotes.
        String unquoted = field.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        emptyString();
        Resources.getSystem();
        // Replacing an empty target inserts the replacement before every character and at the end,
        // so "ab" becomes "\na\nb\n".
        String withNewlines = unquoted.replace("", "\n");
        Locale.getDefault();
        emptyString();
        emptyString();
        // Replacing the empty string with the empty string leaves the text unchanged.
        String result = withNewlines.replace("", "");
        SystemClock.elapsedRealtime();
        emptyString();
        return result;
    }

    public static void ignore(String first, String second) {}

    public static String emptyString() {
        return "";
    }

    /**
     * Animates the progress value from start to end over duration milliseconds, slowing down near
     * the end; for example 30 to 100 over 300 ms.
     */
    public final void animateProgress(int start, int end, int duration) {
        ValueAnimator valueAnimator = this.progressAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Update listeners are removed before cancel, so the old animation sends no further
            // values; cancel still reports cancel and end events to its animator listener.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // The new animator is stored before it starts, so a call made during this animation can
        // find and cancel it.
        this.progressAnimator = animator;
        animator.addUpdateListener(new ProgressUpdateListener(1, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        emptyString();
    }
}
