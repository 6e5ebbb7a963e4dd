/*
 * Decides how each web view in the app handles page events and link clicks, acting for one of two
 * owners picked by mode. With mode 0 the owner is the WebBrowserActivity: after each page load it
 * runs configured and built-in scripts, and it keeps only listed hosts inside the view. With any
 * other mode the owner is a WebPageController: it shows and hides the loading progress bar,
 * reports titles and URLs to the host screen, and sends URLs that match certain prefixes to other
 * apps through an Intent. Each override reads mode first, and every cast of owner relies on that
 * pairing holding.
 */
package app.web;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser2.WebBrowserActivity;
import app.browser2.StringCrypto;
import app.webview.WebPageController;
import config.AppConfig;

/**
 * WebViewClient shared by two screens, dispatching on {@code mode}:
 *  mode 0 → WebBrowserActivity.
 *  mode 1 → WebPageController.
 */
public final class BrowserWebClient extends WebViewClient {
    /**
     * Selects the behavior of every override: 0 uses the WebBrowserActivity paths, and any other
     * value uses the WebPageController paths.
     */
    public final int mode;
    /** mode 0 → WebBrowserActivity; mode 1 → WebPageController. */
    public final Object owner;

    /**
     * The caller must pass an owner of the type that matches mode. A mismatch only fails later, as
     * a ClassCastException inside a callback.
     */
    public BrowserWebClient(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        emptyTag();
    }

    /** Base64-decodes {@code s} and returns the unescaped field after the separator, or {@code s} on failure. */
    public static String decode(String s) {
        String str;
        // Any failure here, such as bad Base64 or too few parts for index 1, returns the input
        // unchanged instead of throwing.
        try {
            Parcel.obtain();
            byte[] decode = Base64.decode(s, 0);
            SystemClock.elapsedRealtime();
            String raw = new String(decode);
            emptyTag();
            Runtime.getRuntime();
            String[] parts = raw.split("");
            ViewConfiguration.getPressedStateDuration();
            str = parts[1];
        } catch (Exception e) {
            emptyTag();
            return s;
        }
        Executors.defaultThreadFactory();
        emptyTag();
        noop("\\'", "\\'");
        emptyTag();
        System.currentTimeMillis();
        String unquoted = str.replace("\\'", "'");
        Looper.getMainLooper();
        emptyTag();
        noop("", "");
        emptyTag();
        Collections.emptyList();
        String withNewlines = unquoted.replace("", "\n");
        SystemClock.elapsedRealtime();
        emptyTag();
        Parcel.obtain();
        emptyTag();
        SystemClock.uptimeMillis();
        String result = withNewlines.replace("", "");
        Resources.getSystem();
        emptyTag();
        return result;
    }

    public static void noop(String s, String s1) {}

    public static String emptyTag() {
        return "";
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // Both branches only call the framework default, so mode makes no difference here.
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                emptyTag();
                return;
            default:
                super.onLoadResource(view, url);
                emptyTag();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                // Browser screen: the framework callback runs first, and then the delayed message,
                // the navigation update and the scripts follow in that order.
                super.onPageFinished(view, url);
                WebBrowserActivity browser = (WebBrowserActivity) owner;
                // Posts message 0 to the activity's handler so that it arrives 5000 ms after each
                // page finishes.
                browser.delayedHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK is a string, so it is parsed before the comparison with API
                // level 16.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    browser.updateNavButtons();
                }
                String customScript = AppConfig.customScript;
                emptyTag();
                Collections.emptyList();
                String extraScript = "";
                // The custom script runs only when the config holds a non-empty value, and it runs
                // before any built-in script.
                if (!"".equals(customScript)) {
                    browser.systemWebView.evaluateJavascript(AppConfig.customScript, null);
                }
                // The init script runs unless the config turns it off.
                if (!AppConfig.skipInitScript) {
                    WebView webView = browser.systemWebView;
                    emptyTag();
                    System.nanoTime();
                    webView.evaluateJavascript(StringCrypto.decrypt(decode("")), null);
                }
                WebView webView = browser.systemWebView;
                emptyTag();
                ViewConfiguration.getLongPressTimeout();
                String scriptHead = StringCrypto.decrypt(decode(""));
                // The final script is built as head + optional extra + tail. When
                // appendExtraScript is false, extraScript keeps its empty initial value, so only
                // the head and the tail are joined.
                StringBuilder sb = new StringBuilder(scriptHead);
                if (AppConfig.appendExtraScript) {
                    emptyTag();
                    System.nanoTime();
                    extraScript = StringCrypto.decrypt(decode(""));
                }
                sb.append(extraScript);
                emptyTag();
                noop("", "");
                String script = sb.append(StringCrypto.decrypt(decode(""))).toString();
                webView.evaluateJavascript(script, null);
                emptyTag();
                return;
            }
            default: {
                // Controller screen: the page is done, so the progress bar is hidden and the web
                // view is shown.
                WebPageController c = (WebPageController) owner;
                c.progressBar.setVisibility(View.GONE);
                c.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity host = c.host;
                // The controller may have no host, so the title is passed on only when a host is
                // present.
                if (host != null) {
                    host.handleUrlInput(view.getTitle());
                }
                super.onPageFinished(view, url);
                emptyTag();
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        switch (mode) {
            // Controller screen: the starting URL goes to the host's URL handler. The framework
            // callback is not called on this path.
            case 1: {
                WebPageController c = (WebPageController) owner;
                WebBrowserActivity host = c.host;
                if (host != null) {
                    host.handleUrlInput(url);
                }
                emptyTag();
                return;
            }
            default:
                super.onPageStarted(view, url, bitmap);
                emptyTag();
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyTag();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                emptyTag();
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            // Controller screen cancels any load that reports an SSL error. The other mode leaves
            // the choice to the framework default.
            case 1:
                handler.cancel();
                emptyTag();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                emptyTag();
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            // Returning null lets the web view fetch every resource itself.
            case 1:
                emptyTag();
                return null;
            default: {
                WebResourceResponse result = super.shouldInterceptRequest(view, url);
                emptyTag();
                return result;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1:
                // On newer platforms the request-based callback is used. For the controller screen
                // it hands over to the string overload, so both paths share one set of rules.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                WebBrowserActivity host = (WebBrowserActivity) owner;
                // The lowercased URL is checked against the activity's known prefixes. A URL that
                // does not match goes to startIntentUri below, and the web view does not load it.
                if (WebBrowserActivity.matchesKnownPrefix(host, url.toLowerCase())) {
                    String hosts = AppConfig.internalHosts;
                    emptyTag();
                    Collections.emptyList();
                    // An empty internalHosts list places no limit, so every matching URL stays in
                    // the web view.
                    if (!hosts.equals("")) {
                        String whitelist = AppConfig.internalHosts;
                        emptyTag();
                        noop(",", ",");
                        String[] entries = whitelist.split(",");
                        boolean matched = false;
                        for (String entry : entries) {
                            if (url.toLowerCase().contains(entry.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        // URLs outside every listed host are handed to another app
                        if (!matched) {
                            // Returning true stops the web view from loading the URL that was
                            // passed to another app.
                            WebBrowserActivity.openWithBrowser(host.activity, url);
                            return true;
                        }
                    }
                    // Returning false lets the web view load the URL itself.
                    return false;
                }
                WebBrowserActivity.startIntentUri(host, url);
                return true;
            }
            // Controller screen: each break below leaves the switch and loads the URL inside the
            // web view (see the end of the method). That covers two decrypted prefixes, "ftp", a
            // URL without a scheme, and any exception.
            default: {
                Uri uri;
                boolean startsWithFirst;
                try {
                    emptyTag();
                    Collections.emptySet();
                    if (url.startsWith(StringCrypto.decrypt(decode("")))) {
                        break;
                    }
                    emptyTag();
                    Locale.getDefault();
                    if (url.startsWith(StringCrypto.decrypt(decode("")))) {
                        break;
                    }
                    emptyTag();
                    Thread.yield();
                    if (url.startsWith("ftp")) {
                        break;
                    }
                    uri = Uri.parse(url);
                    // A URL without a scheme is loaded in the view instead of being turned into an
                    // Intent.
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        break;
                    }
                    emptyTag();
                    noop("", "");
                    startsWithFirst = url.startsWith(StringCrypto.decrypt(decode("")));
                } catch (Exception e) {
                    break;
                }
                emptyTag();
                ViewConfiguration.getLongPressTimeout();
                String altPrefix = StringCrypto.decrypt(decode(""));
                // The nested checks try one prefix after another. When none matches, the method
                // returns true, and the URL is neither loaded nor opened.
                try {
                    if (!startsWithFirst) {
                        emptyTag();
                        Thread.yield();
                        if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                            emptyTag();
                            System.currentTimeMillis();
                            if (!url.startsWith("")) {
                                emptyTag();
                                ViewConfiguration.getPressedStateDuration();
                                if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                                    emptyTag();
                                    Parcel.obtain();
                                    if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                                        emptyTag();
                                        noop("", "");
                                        if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                                            emptyTag();
                                            noop("", "");
                                            if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                                                emptyTag();
                                                noop("", "");
                                                if (!url.startsWith(StringCrypto.decrypt(decode("")))
                                                        && !url.startsWith(altPrefix)) {
                                                    emptyTag();
                                                    noop("", "");
                                                    if (!url.startsWith(StringCrypto.decrypt(decode("")))) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    url.startsWith(altPrefix);
                    emptyTag();
                    noop("", "");
                    // A matching URL is opened as an Intent, with a decrypted action and the
                    // parsed uri, through the controller's context.
                    String action = StringCrypto.decrypt(decode(""));
                    Intent intent = new Intent(action, uri);
                    ((WebPageController) owner).context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If starting the activity fails, for example because no app can handle the
                    // Intent, control falls through and the web view loads the page.
                    break;
                }
            }
        }
        // The page loads inside the WebView: restart the progress bar
        WebPageController c = (WebPageController) owner;
        // Only the controller screen reaches this point, because every mode 0 branch returns
        // earlier, so the cast cannot meet a WebBrowserActivity.
        c.progress = 0;
        ProgressBar progressBar = c.progressBar;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Starts the controller's progress animation with the arguments 0, 95 and 400. The bar was
        // reset to 0 and made visible just above.
        c.animateProgress(0, 95, 400);
        // Returning false tells the web view to load the URL itself.
        return false;
    }
}
