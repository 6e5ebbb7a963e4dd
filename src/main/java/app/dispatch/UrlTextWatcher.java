/*
 * Keeps the activity's search button enabled only while the URL box holds at least one character.
 * Only afterTextChanged acts, reading the final text; the other two callbacks are empty.
 */
package app.dispatch;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser2.WebBrowserActivity;

/** Kind 1: the URL box's search button is usable only with text in the box. */
public final class UrlTextWatcher implements TextWatcher {
    public final WebBrowserActivity browser;
    public final int kind;

    public UrlTextWatcher(WebBrowserActivity browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box to length 0 disables the button again, and typing one character
        // re-enables it.
        browser.searchButton.setEnabled(s.length() > 0);
    }
}
