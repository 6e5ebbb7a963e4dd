/*
 * Reacts to focus changes in one of two ways, selected by kind. Kind 0 relays the change to the
 * focus listener stored on a SearchView target. Any other kind treats the target as the browser
 * activity and checks whether the visible view is the Tencent web view or the system one. When the
 * view gains focus and a page URL exists, the URL field is cleared. When it loses focus, the field
 * shows a shortened page title and the soft keyboard is hidden.
 */
package app.dispatch;

import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import app.browser2.webview.TencentWebView;

public final class UrlFocusListener implements View.OnFocusChangeListener {

    /**
     * 0 selects the SearchView branch; every other value selects the browser branch, so target
     * must then be a WebBrowserActivity.
     */
    public final int kind;
    public final KeyEvent.Callback target;

    public UrlFocusListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
        marker();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                SearchView searchView = (SearchView) target;
                // The SearchView itself, not v, is passed as the source view to the relayed
                // listener.
                View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
                if (listener != null) {
                    listener.onFocusChange(searchView, hasFocus);
                }
                marker();
                break;
            default:
                WebBrowserActivity browserActivity = (WebBrowserActivity) target;
                // With no current view neither branch runs, so the focus change leaves the field
                // and keyboard untouched.
                if (browserActivity.currentView != null) {
                    if (hasFocus) {
                        // The web view consulted follows the type of currentView: a TencentWebView
                        // instance means x5WebView, anything else means systemWebView.
                        if (browserActivity.currentView instanceof TencentWebView) {
                            if (browserActivity.x5WebView.getUrl() != null) {
                                marker();
                                markerTrace("", "");
                                // The field is emptied only when the web view reports a URL.
                                browserActivity.urlInput.setText("");
                            }
                        } else if (browserActivity.systemWebView.getUrl() != null) {
                            marker();
                            markerTrace("", "");
                            browserActivity.urlInput.setText("");
                        }
                    } else {
                        String s = null;
                        if (browserActivity.currentView instanceof TencentWebView) {
                            s = browserActivity.x5WebView.getTitle();
                        } else {
                            s = browserActivity.systemWebView.getTitle();
                        }
                        // Titles longer than 14 characters are cut to their first 14 with three
                        // dots appended, so a 20-character title shows as 17 characters; a null
                        // title is set as null.
                        if (s != null && s.length() > 14) {
                            s = String.valueOf(s.subSequence(0, 14));
                            marker();
                            markerTrace("...", "...");
                            browserActivity.urlInput.setText(s + "...");
                        } else {
                            browserActivity.urlInput.setText(s);
                        }

                        marker();
                        System.currentTimeMillis();
                        // The service name is decrypted from a decoded constant, and the result is
                        // cast to InputMethodManager.
                        InputMethodManager input = (InputMethodManager) browserActivity.getSystemService(
                                StringCrypto.decrypt(decodeBase64Payload("ZGXEjcO8Y8SNeDVaaXhJdG14YXZFZzJsdWNIVjBYMjFsZEdodlpHYkZxOFNEWWNlYXhJcz3DvGPEjceaYcSP"))
                        );
                        // Hides the keyboard from the window of the view that lost focus, with no
                        // extra flags.
                        input.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                marker();
                break;
        }
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and unescapes it.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String decodeBase64Payload(String base64) {
        // Any failure, such as invalid Base64 or decoded text without the separator, ends in the
        // catch and returns the argument as given.
        try {
            Locale.getDefault();
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            marker();
            markerTrace("\u00fcc\u010d", "\u00fcc\u010d");
            // The split uses a three-character separator as a regex; if the separator is absent,
            // parts has one element and parts[1] throws, which the catch turns into returning the
            // input.
            String[] parts = decodedString.split("\u00fcc\u010d");
            Calendar.getInstance();
            // Only the segment after the first separator is kept; text after a second separator is
            // dropped.
            String raw = parts[1];
            Collections.emptyList();
            marker();
            markerTrace("\\'", "\\'");
            marker();
            VelocityTracker.obtain();
            // Worked example: the segment it\'s ok\nbye becomes it's ok, then a real line break,
            // then bye; literal backslash-r pairs are then removed.
            raw = raw.replace("\\'", "'");
            SystemClock.uptimeMillis();
            marker();
            markerTrace("\\n", "\\n");
            marker();
            raw = raw.replace("\\n", "\n");
            TimeUnit.values();
            marker();
            System.currentTimeMillis();
            marker();
            markerTrace("", "");
            raw = raw.replace("\\r", "");
            Locale.getDefault();
            marker();
            return raw;
        } catch (Exception e) {
            marker();
            return base64;
        }
    }

    /**
     * Has an empty body, so calls to it do nothing.
     */
    public static void markerTrace(String a, String b) {
    }

    /**
     * Returns a constant string that every call in this class discards.
     */
    public static String marker() {
        return "sla7w1k16vfqzdgxz0r1jcro9imkalcbu3p3a8sf7zfz_7q8i";
    }
}
