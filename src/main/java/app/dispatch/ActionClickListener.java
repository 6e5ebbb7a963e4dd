/*
 * Routes a view click to one of several actions, chosen by the integer kind fixed at construction.
 * The target and payload fields hold the objects that the chosen action casts and uses. Kind 0
 * runs an action callback, and kind 1 forwards a menu item selection to a presenter's window
 * callback. Kind 2 sends a RequestBuilder request and toggles the browser's bottom buttons. Every
 * other kind, including 3 from the activity constructor, copies an edit field's text to the
 * clipboard and shows a toast.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Collections;

import action.ActionCallback;
import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import config.AppConfig;
import config.ConfigInstance;
import config.RequestBuilder;
import app.web.DownloadProgressListener;
import menu.MenuItemData;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch; every value other than 0, 1 and 2 falls through to the clipboard
     * branch, so target and payload must match the casts made there.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionClickListener(Activity activity, EditText editText) {
        this.kind = 3;
        this.target = activity;
        this.payload = editText;
        marker();
    }

    /**
     * Callers must pair which with matching types: for 0 target must be an ActionCallback, for 2
     * target a String and payload a WebBrowserActivity, otherwise target an Activity and payload
     * an EditText, or onClick throws ClassCastException.
     */
    public ActionClickListener(KeyEvent.Callback payload, Object target, int which) {
        this.kind = which;
        this.payload = payload;
        this.target = target;
        marker();
    }

    public ActionClickListener(MenuPresenter presenter) {
        this.kind = 1;
        this.payload = presenter;
        // The menu item is built once here from the presenter's root view context and title and is
        // reused by every kind 1 click.
        this.target = new MenuItemData(presenter.rootView.getContext(), presenter.title);
        marker();
    }

    /**
     * Returns a constant that every caller in this class discards.
     */
    public static String marker() {
        return "";
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and unescapes it.
     * Returns the input unchanged if it cannot be decoded.
     */
    public static String decodeBase64Payload(String base64) {
        // Any failure, such as invalid Base64 or a split result with no element at index 1, lands
        // in the catch and returns the argument unchanged.
        try {
            Resources.getSystem();
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            System.nanoTime();
            // The decoded bytes become text through the platform default charset.
            String decodedString = new String(decodedBytes);
            marker();
            Collections.emptySet();
            // Only the element at index 1 is kept; every other element of the split result is
            // dropped.
            String raw = decodedString.split("")[1];
            ViewConfiguration.getPressedStateDuration();
            marker();
            markerTrace("\\'", "\\'");
            marker();
            markerTrace("'", "'");
            // Unescapes backslash-quote, so it\'s becomes it's.
            raw = raw.replace("\\'", "'");
            VelocityTracker.obtain();
            marker();
            markerTrace("", "");
            marker();
            markerTrace("\n", "\n");
            raw = raw.replace("", "\n");
            Thread.yield();
            marker();
            markerTrace("", "");
            marker();
            markerTrace("", "");
            raw = raw.replace("", "");
            ViewConfiguration.getPressedStateDuration();
            marker();
            return raw;
        } catch (Exception e) {
            marker();
            return base64;
        }
    }

    /**
     * Has an empty body, so calls to it have no effect.
     */
    public static void markerTrace(String a, String b) {
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Runs the callback synchronously inside the click.
            case 0:
                ((ActionCallback) target).run();
                marker();
                break;
            case 1:
                MenuPresenter presenter = (MenuPresenter) payload;
                Window.Callback callback = presenter.windowCallback;
                // Selection is forwarded only when a window callback exists and the presenter
                // marks its menu prepared; otherwise the click does nothing.
                if (callback != null && presenter.menuPrepared) {
                    callback.onMenuItemSelected(0, (MenuItemData) target);
                }
                marker();
                break;
            case 2:
                Object companion = AppConfig.companion;
                AppConfig cfg = ConfigInstance.instance;
                // The target string is the builder's constructor argument; the title is decrypted
                // from a decoded constant, the timeout is set to 300 and the timing duration to
                // 400.
                RequestBuilder builder = new RequestBuilder((String) target);
                marker();
                markerTrace("", "");
                builder.title = StringCrypto.decrypt(decodeBase64Payload(""));
                builder.enabled = true;
                builder.extra = null;
                builder.timeout = 300;
                builder.params.timing.duration = 400;
                // Passes this listener to the download progress listener.
                builder.listener = new DownloadProgressListener(this);
                // A builder that already reports started is not sent again; that case throws
                // IllegalStateException with a decrypted message instead.
                if (!builder.started) {
                    builder.send();
                    ((WebBrowserActivity) payload).bottomLeftButton.setEnabled(false);
                    ((WebBrowserActivity) payload).bottomMiddleButton.setEnabled(true);
                    // After sending, the bottom-left button is disabled and the bottom-middle one
                    // enabled.
                    marker();
                } else {
                    marker();
                    markerTrace("", "");
                    String decodedMessage = StringCrypto.decrypt(decodeBase64Payload(""));
                    throw new IllegalStateException(decodedMessage);
                }
                break;
            default:
                // Reached for kind 3 and any other unmatched kind.
                Activity currentActivity = (Activity) target;
                marker();
                markerTrace("", "");
                String decodedServiceName = StringCrypto.decrypt(decodeBase64Payload(""));
                // The system service name comes from decrypting a decoded constant, and the result
                // is cast to ClipboardManager.
                ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(decodedServiceName);
                // The field's current text serves as both the label and the content of the
                // plain-text clip.
                ClipData clip = ClipData.newPlainText(((EditText) payload).getText(), ((EditText) payload).getText());
                clipboard.setPrimaryClip(clip);
                marker();
                Resources.getSystem();
                // The toast text is likewise decrypted at the moment of the click.
                Toast.makeText(currentActivity, StringCrypto.decrypt(decodeBase64Payload("")), Toast.LENGTH_SHORT).show();
                marker();
                break;
        }
    }
}
