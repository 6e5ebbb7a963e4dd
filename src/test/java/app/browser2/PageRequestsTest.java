package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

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

    @Test
    public void aLongPressedImageIsSavedOpenedOrCopied() throws Exception {
        WebBrowserActivity activity = BrowserJobsTest.start(null);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.png";
        shadowOf((WebView) activity.systemWebView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        longPressAndChoose(activity, 0);
        DownloadsAndConfigTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ui.AppDialog);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pic.png");
        assertTrue(saved.exists());
        assertEquals(String.format(activity.getString(R.string.ap), saved),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        longPressAndChoose(activity, 1);
        assertEquals(url, activity.systemWebView.getUrl());
        longPressAndChoose(activity, 2);
        assertEquals(url, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    static void longPressAndChoose(WebBrowserActivity activity, int row) {
        assertTrue(shadowOf(activity.systemWebView).getOnLongClickListener().onLongClick(activity.systemWebView));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ai), choice.getListView().getAdapter().getItem(3));
        choice.getListView().performItemClick(null, row, row);
        assertFalse(choice.isShowing());
    }

    @Test
    public void aPagesCameraRequestIsGrantedAsTheHiddenNamesCompute() {
        WebBrowserActivity activity = BrowserJobsTest.start(null);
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
        WebBrowserActivity activity = BrowserJobsTest.start(null);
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
        WebBrowserActivity activity = BrowserJobsTest.start(null);
        activity.urlInput.requestFocus();
        assertEquals("", activity.urlInput.getText().toString());
        shadowOf((WebView) activity.systemWebView).pushEntryToHistory("A rather long page title");
        try {
            activity.homeButton.requestFocus();
        } catch (NullPointerException hiddenServiceName) {
            // the keyboard service's name is hidden: the lookup finds none after the title is shown
        }
        assertEquals("A rather long ...", activity.urlInput.getText().toString());
    }

    @Test
    public void theVerificationPanelShowsForAStoredAnswerAndItsCheckKeepsIt() {
        app.browser.PrefsCache.values.put("", "answer");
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
        }
    }
}
