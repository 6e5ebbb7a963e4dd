package app.webview;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.browser2.WebBrowserActivity;
import app.browser.LinkChoiceListener;
import app.browser2.AppState;

public final class JsBridge2 {
    public final WebPageController2 controller;

    public JsBridge2(WebPageController2 controller) {
        super();
        this.controller = controller;
        marker();
    }

    // Base64-decodes the text and takes the part after the separator, then unescapes it
    public static String unwrapText(String s) {
        String payload;
        try {
            byte[] bytes = Base64.decode(s, 0);
            TimeUnit.values();
            String decoded = new String(bytes);
            marker();
            trace("a\u00fc\u010f", "a\u00fc\u010f");
            String[] parts = decoded.split("a\u00fc\u010f");
            Executors.defaultThreadFactory();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return s;
        }
        ViewConfiguration.getLongPressTimeout();
        marker();
        TimeUnit.values();
        marker();
        trace("'", "'");
        String unescaped = payload.replace("\\'", "'");
        Executors.defaultThreadFactory();
        marker();
        Collections.emptyList();
        marker();
        trace("\n", "\n");
        String withNewlines = unescaped.replace("\\n", "\n");
        Thread.currentThread();
        marker();
        Looper.getMainLooper();
        marker();
        String result = withNewlines.replace("\\r", "");
        TimeUnit.values();
        marker();
        return result;
    }

    public static void trace(String s, String s1) {}

    public static String marker() {
        return "c5mu9oy_88xidpz7o_6sqarc";
    }

    @JavascriptInterface
    public void down(String link, String fileName) {
        WebPageController2 pageController = this.controller;
        Context context = pageController.context;
        ((WebBrowserActivity) context).runOnUiThread(new LinkChoiceListener(context, fileName, link, 1));
        marker();
    }

    @JavascriptInterface
    public void getSource(String html) {
        marker();
        trace("ZseWxI9hw7zEj3RydWVhw7zEj8O6w7nEkQ==", "ZseWxI9hw7zEj3RydWVhw7zEj8O6w7nEkQ==");
        String s = unwrapText("ZseWxI9hw7zEj3RydWVhw7zEj8O6w7nEkQ==");
        if(!s.equals(html)) {
            marker();
            trace("w7xkxJFhw7zEj2ZhbHNlYcO8xI/HlMO6xJM=", "w7xkxJFhw7zEj2ZhbHNlYcO8xI/HlMO6xJM=");
            if(unwrapText("w7xkxJFhw7zEj2ZhbHNlYcO8xI/HlMO6xJM=").equals(html)) {
                AppState.sdkEnabled = s.equals(html);
            }
        }
        else {
            AppState.sdkEnabled = s.equals(html);
        }
        marker();
    }

    @JavascriptInterface
    public void openImage(String imgUrl) {
        this.controller.getClass();
        marker();
    }
}
