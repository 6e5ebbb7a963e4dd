package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser2.WebBrowserActivity;
import app.browser2.StringCrypto;

import app.webview.WebPageController2;

import util.PixelUtil;

import config.AppConfig;

public final class WebClientDelegate extends WebViewClient {
    public final Object target;
    public final int mode;

    public WebClientDelegate(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public static String emptyString() {
        return "";
    }

    // Decodes a Base64 payload; returns the input unchanged if it cannot be decoded.
    public static String decodeString(String encoded) {
        String part;
        try {
            byte[] bytes = Base64.decode(encoded, 0);
            String decoded = new String(bytes);
            String[] parts = decoded.split("");
            part = parts[1];
        } catch (Exception e) {
            return encoded;
        }
        String unescaped = part.replace("\\'", "'");
        String withNewlines = unescaped.replace("", "\n");
        return withNewlines.replace("", "");
    }

    public static void noOp(String first, String second) {}

    @Override
    public final void onLoadResource(WebView webView, String str) {
        switch (this.mode) {
            case 1:
                super.onLoadResource(webView, str);
                return;
            default:
                super.onLoadResource(webView, str);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, url);
                String themeColor = AppConfig.themeColor;
                String extraScript = "";
                if ("".equals(themeColor)) {
                    // No configured color: sample one from the rendered page.
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        int pixel = drawingCache.getPixel(100, 3);
                        PixelUtil.applyThemeColor((WebBrowserActivity) this.target, pixel);
                    }
                }
                WebBrowserActivity browser = (WebBrowserActivity) this.target;
                browser.delayedHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    browser.updateNavButtons();
                }
                if (!"".equals(AppConfig.customScript)) {
                    browser.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.skipInitScript) {
                    browser.x5WebView.evaluateJavascript(StringCrypto.decrypt(decodeString("")), null);
                }
                WebView browserView = browser.x5WebView;
                StringBuilder script = new StringBuilder(StringCrypto.decrypt(decodeString("")));
                if (AppConfig.appendExtraScript) {
                    extraScript = StringCrypto.decrypt(decodeString(""));
                }
                script.append(extraScript);
                browserView.evaluateJavascript(script.append(StringCrypto.decrypt(decodeString("")))
                        .toString(), null);
                return;
            }
            default: {
                WebPageController2 controller = (WebPageController2) this.target;
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                WebBrowserActivity browser = controller.activityHost;
                if (browser != null) {
                    browser.handleUrlInput(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (this.mode) {
            case 1: {
                WebBrowserActivity browser = ((WebPageController2) this.target).activityHost;
                if (browser != null) {
                    browser.handleUrlInput(url);
                }
                return;
            }
            default:
                super.onPageStarted(webView, url, bitmap);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (this.mode) {
            case 1:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 1:
                sslErrorHandler.cancel();
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.mode) {
            case 1:
                return null;
            default:
                return super.shouldInterceptRequest(webView, str);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.mode == 1) return this.shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                WebBrowserActivity target = (WebBrowserActivity) this.target;
                if (WebBrowserActivity.matchesKnownPrefix(target, url.toLowerCase())) {
                    String keywords = AppConfig.internalHosts;
                    if (!keywords.equals("")) {
                        boolean matched = false;
                        for (String keyword : keywords.split(",")) {
                            if (url.toLowerCase().contains(keyword.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            WebBrowserActivity.openWithBrowser(target.activity, url);
                            return true;
                        }
                    }
                    return false;
                }
                else {
                    WebBrowserActivity.startIntentUri(target, url);
                    return true;
                }
            }
            default: {
                WebPageController2 controller = (WebPageController2) this.target;
                loadInPage: {
                    Uri uri;
                    boolean matchesFirst;
                    try {
                        if (url.startsWith(StringCrypto.decrypt(decodeString("")))
                                || url.startsWith(StringCrypto.decrypt(decodeString("")))
                                || url.startsWith("ftp")) {
                            break loadInPage;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInPage;
                        }
                        matchesFirst = url.startsWith(StringCrypto.decrypt(decodeString("")));
                    } catch (Exception e) {
                        break loadInPage;
                    }
                    String prefix = StringCrypto.decrypt(decodeString(""));
                    try {
                        if (!matchesFirst
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith("")
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))
                                && !url.startsWith(prefix)
                                && !url.startsWith(StringCrypto.decrypt(decodeString("")))) {
                            return true;
                        }
                        Intent intent = new Intent(StringCrypto.decrypt(decodeString("")), uri);
                        controller.context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // Fall back to loading the URL in the page.
                    }
                }
                controller.webPageLoadState = 0;
                ProgressBar progressBar = controller.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}
