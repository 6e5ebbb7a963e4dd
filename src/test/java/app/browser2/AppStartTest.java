package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browser2.webview.TencentWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startPageCountsDownThenLoadsTheHomeAddress() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertTrue(activity.currentView instanceof TencentWebView);
        assertTrue(activity.x5WebView.getUrl(), activity.x5WebView.getUrl().startsWith("http://127.0.0.1:8080/index.html?"));
    }
}
