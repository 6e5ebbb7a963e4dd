package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.webview.JsBridge;
import config.AppConfig;
import envisionarylife.club.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadsAndConfigTest {
    HttpServer files;

    @Before
    public void serve() throws Exception {
        AppState.sdkEnabled = false;
        files = FileServer.serve("file body".getBytes());
    }

    @After
    public void stop() {
        files.stop(0);
        AppState.sdkEnabled = true;
    }

    String fileUrl(String name) {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static JsBridge bridge(WebBrowserActivity activity) {
        return (JsBridge) shadowOf((WebView) activity.systemWebView).getJavascriptInterface("");
    }

    @Test
    public void aPageDownloadIsSavedUnderItsNameAndTold() throws Exception {
        WebBrowserActivity activity = BrowserJobsTest.start(null);
        bridge(activity).down(fileUrl("doc.bin"), "saved.txt");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "saved.txt");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ui.AppDialog);
        assertTrue(saved.exists());
        assertEquals("file body", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }

    @Test
    public void aFailedDownloadLeavesTheBarToTryAgain() throws Exception {
        WebBrowserActivity activity = BrowserJobsTest.start(null);
        files.stop(0);
        bridge(activity).down(fileUrl("gone.bin"), "gone.bin");
        idleUntil(() -> activity.bottomLeftButton.isEnabled());
        assertTrue(activity.bottomLeftButton.isEnabled());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
    }

    @Test
    public void aDownloadStoppedAndStartedAgainEndsWithTheWholeFile() throws Exception {
        CountDownLatch gate = new CountDownLatch(2);
        HttpServer slow = FileServer.serve("whole body".getBytes(), gate);
        try {
            WebBrowserActivity activity = BrowserJobsTest.start(null);
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "again.txt");
            bridge(activity).down("http://127.0.0.1:" + slow.getAddress().getPort() + "/again.txt", null);
            idleUntil(() -> gate.getCount() == 1); // the first request waits for its answer's headers
            activity.bottomMiddleButton.performClick();
            activity.bottomLeftButton.performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ui.AppDialog);
            gate.countDown();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("whole body", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
            assertEquals(String.format(activity.getString(R.string.ap), saved),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            assertFalse(activity.bottomLeftButton.isEnabled());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void theWebViewsDownloadIsDeclinedWithExternalLinksOffAndLoadedOtherwise() throws Exception {
        WebBrowserActivity activity = BrowserJobsTest.start(null);
        AppConfig.externalLinksEnabled = false;
        shadowOf((WebView) activity.systemWebView).getDownloadListener().onDownloadStart(fileUrl("a.apk"), "", "", "", 1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
        AppConfig.externalLinksEnabled = true;
        shadowOf((WebView) activity.systemWebView).getDownloadListener().onDownloadStart(fileUrl("b.apk"), "", "", "", 1);
        // the hidden prefix is the empty string: the address goes to the view doubled (DispatchTask 7)
        idleUntil(() -> (fileUrl("b.apk") + fileUrl("b.apk")).equals(activity.systemWebView.getUrl()));
        assertEquals(fileUrl("b.apk") + fileUrl("b.apk"), activity.systemWebView.getUrl());
    }

    @Test
    public void theOnlineConfigurationIsLoadedAndApplied() throws Exception {
        ConfigServer server = new ConfigServer(0);
        try {
            server.settings.put("t1", "homeUrls=http://127.0.0.1:8080/cfg.html\nexpires=2999-01-01\n");
            WebBrowserActivity first = Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            // another device than the one stored (none): the configuration is asked
            android.provider.Settings.Secure.putString(first.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev1");
            AppConfig.configUrl = server.url();
            AppConfig.configToken = "t1";
            WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            idleUntil(() -> AppConfig.homeUrls.endsWith("cfg.html"));
            assertEquals("http://127.0.0.1:8080/cfg.html", AppConfig.homeUrls);
            assertTrue(activity.getPreferences(0).getString("", "").contains("2999"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPassedDateBlocksAndAskesNoConfigurationAndADateAheadIsShown() throws Exception {
        ConfigServer server = new ConfigServer(0);
        try {
            WebBrowserActivity first = Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            first.getPreferences(0).edit().putString("", "1 Jan 2001 00:00:00 GMT").commit();
            AppConfig.configUrl = server.url();
            Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            AlertDialog blocking = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(blocking.isShowing());
            assertFalse(shadowOf(blocking).isCancelable());
            Thread.sleep(200);
            assertEquals(0, server.requests.get());
            first.getPreferences(0).edit().putString("", "1 Jan 2999 00:00:00 GMT").commit();
            Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            assertNotNull(ShadowToast.getLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSameDeviceWithNothingStoredAsksNoConfiguration() throws Exception {
        ConfigServer server = new ConfigServer(0);
        try {
            Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            AppConfig.configUrl = server.url();
            Robolectric.buildActivity(WebBrowserActivity.class).create().get();
            Thread.sleep(300);
            assertEquals(0, server.requests.get());
        } finally {
            server.stop();
        }
    }
}
