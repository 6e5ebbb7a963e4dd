/*
 * Checks start-up of WebBrowserActivity under Robolectric: the start page shows, then disappears
 * after four seconds of main-looper time, and the X5 view holds the home address with mixed
 * content refused. It also checks that the activity is on the default EventBus while alive and off
 * it after destroy. It sets no AppState flag, so the TencentWebView assertion relies on
 * AppState.sdkEnabled being on.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.browser2.webview.TencentWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startPageCountsDownThenLoadsTheHomeAddress() {
        ActivityController<WebBrowserActivity> controller = Robolectric.buildActivity(WebBrowserActivity.class).setup();
        WebBrowserActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        // idleFor advances the main looper's shadow clock by four seconds, running every delayed
        // message that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertTrue(activity.currentView instanceof TencentWebView);
        // The address doubles as the assertion's message so a failure shows what was loaded; only
        // the part up to "?" is compared.
        assertTrue(activity.x5WebView.getUrl(), activity.x5WebView.getUrl().startsWith("http://127.0.0.1:8080/index.html?"));
        WebView engine = (WebView) activity.x5WebView.getView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, engine.getSettings().getMixedContentMode());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
