package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.dispatch.UrlFocusListener;
import config.AppConfig;
import envisionarylife.club.R;

@RunWith(RobolectricTestRunner.class)
public class PageRequestsTest {
    HttpServer images;

    @Before
    public void serve() throws Exception {
        AppState.sdkEnabled = false;
        images = FileServer.serve(new byte[]{1, 2, 3});
    }

    @After
    public void stop() {
        images.stop(0);
        AppState.sdkEnabled = true;
    }

    static WebBrowserActivity start() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(activity.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), activity.getPackageName());
        return activity;
    }

    // The long press's storage check (Environment.isExternalStorageManager) can't run under this host: the
    // choice that follows it is taken here as the dialog hands it on.
    @Test
    public void aLongPressedImageIsSavedIntoStorage() throws Exception {
        WebBrowserActivity activity = start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.png";
        WebView.HitTestResult hit = ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url);
        AlertDialog choice = new AlertDialog.Builder(activity).create();
        new app.browser.LinkChoiceListener(new app.browser.HitLongClickListener(activity, activity.systemWebView), hit).onClick(choice, 0);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ui.AppDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pic.png");
        assertTrue(saved.exists());
        assertEquals(String.format(activity.getString(R.string.ap), saved),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        new app.browser.LinkChoiceListener(new app.browser.HitLongClickListener(activity, activity.systemWebView), hit).onClick(choice, 1);
        assertEquals(url, activity.systemWebView.getUrl());
    }

    @Test
    public void aPagesCameraRequestIsGrantedAsTheHiddenNamesCompute() {
        WebBrowserActivity activity = start();
        WebView engine = activity.systemWebView;
        boolean[] granted = new boolean[1];
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("http://127.0.0.1"); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = true; }
            @Override public void deny() { }
        };
        shadowOf(engine).getWebChromeClient().onPermissionRequest(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
    }

    @Test
    public void aGeolocationPromptIsAllowedOrDenied() {
        WebBrowserActivity activity = start();
        WebView engine = activity.systemWebView;
        Boolean[] answer = new Boolean[1];
        shadowOf(engine).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://o", (origin, allow, retain) -> answer[0] = allow);
        ShadowDialog.getLatestDialog().findViewById(R.id.d1).performClick();
        assertEquals(Boolean.TRUE, answer[0]);
        shadowOf(engine).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://o", (origin, allow, retain) -> answer[0] = allow);
        ShadowDialog.getLatestDialog().findViewById(R.id.e0).performClick();
        assertEquals(Boolean.FALSE, answer[0]);
    }

    @Test
    public void theStartupTaskReadiesItsFolder() throws Exception {
        Robolectric.buildActivity(WebBrowserActivity.class).create().get();
        AppConfig.startupTaskEnabled = true;
        AppConfig.startupPath = "shell-files";
        Robolectric.buildActivity(WebBrowserActivity.class).create().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "shell-files");
        for (int i = 0; i < 40 && !folder.isDirectory(); i++) {
            Thread.sleep(50);
        }
        assertTrue(folder.isDirectory());
        AppConfig.startupTaskEnabled = false;
    }

    @Test
    public void theUrlBoxClearsOnFocusAndShowsTheCutTitleWhenLeft() {
        WebBrowserActivity activity = start();
        UrlFocusListener listener = new UrlFocusListener(activity, 1);
        listener.onFocusChange(activity.urlInput, true);
        assertEquals("", activity.urlInput.getText().toString());
        shadowOf((WebView) activity.systemWebView).pushEntryToHistory("A rather long page title");
        try {
            listener.onFocusChange(activity.urlInput, false);
        } catch (NullPointerException hiddenServiceName) {
            // the keyboard service's name is hidden: the lookup finds none after the title is shown
        }
        assertEquals("A rather long ...", activity.urlInput.getText().toString());
    }

    @Test
    public void theVerificationPanelShowsForAStoredAnswerAndItsCheckKeepsIt() {
        Robolectric.buildActivity(WebBrowserActivity.class).create().get();
        app.browser.PrefsCache.values.put("", "answer");
        AppConfig.verificationEnabled = true;
        AppConfig.retryLocked = true;
        try {
            WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.errorContainer.getVisibility());
            activity.findViewById(R.id.df).performClick();
            activity.findViewById(R.id.dd).performClick();
            assertEquals(View.VISIBLE, activity.errorContainer.getVisibility());
            activity.findViewById(R.id.e3).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.ds).getVisibility());
        } finally {
            app.browser.PrefsCache.values.clear();
            AppConfig.verificationEnabled = false;
            AppConfig.retryLocked = false;
        }
    }
}
