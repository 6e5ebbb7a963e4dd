/*
 * Drives WebBrowserActivity through its user-facing jobs under Robolectric: intent links, the
 * system view with the kit off, the home address, notice and exit dialogs, toolbar navigation,
 * link routing by host, script dialogs, file upload, theme colour and full-screen video. start
 * builds an activity and idles four seconds so the start page is gone, and engine returns the
 * WebView behind whichever view is current. Settings live in static fields of AppConfig and
 * AppState, so reset sets two flags before each test and some tests put back what they change.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser2.webview.SystemWebView;
import app.web.MessageDialog;
import config.AppConfig;
import envisionarylife.club.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    @Before
    public void reset() {
        // Several tests turn the kit off and the full-screen test turns AppState.debugMode on.
        // Both are static, so every test starts from the kit on and debug mode off.
        AppState.sdkEnabled = true;
        AppState.debugMode = false;
    }

    static void idle(int seconds) {
        // Runs every main-looper message that falls due within the given seconds of shadow time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static WebBrowserActivity start(Intent intent) {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        // Four seconds carries the activity past its start page, as in AppStartTest, so the web
        // view exists and the home address is loaded before a test acts.
        idle(4);
        return activity;
    }

    static WebView engine(WebBrowserActivity activity) {
        // With the kit on, the X5 view's inner view is cast to an android WebView, so both kinds
        // of view expose their clients through the same shadow.
        return AppState.sdkEnabled ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    @Test
    public void aLinkInTheIntentIsLoadedInsteadOfTheHomePage() {
        WebBrowserActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/a.html")));
        // The intent's data address replaces the home address, and a later onNewIntent loads its
        // own address into the same view.
        assertEquals("http://127.0.0.1:8080/a.html", activity.x5WebView.getUrl());
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/b.html")));
        assertEquals("http://127.0.0.1:8080/b.html", activity.x5WebView.getUrl());
    }

    @Test
    public void theSystemViewIsUsedWhenTheKitIsOff() {
        // Set before start so that DelayedMessageHandler builds a SystemWebView when message 1
        // arrives.
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        assertTrue(activity.currentView instanceof SystemWebView);
        assertTrue(activity.systemWebView.getUrl().startsWith("http://127.0.0.1:8080/index.html?"));
        WebView engine = engine(activity);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, engine.getSettings().getMixedContentMode());
        // Finishing the page and idling six seconds must end the loading overlay, which message 0
        // of DelayedMessageHandler hides.
        shadowOf(engine).getWebViewClient().onPageFinished(engine, engine.getUrl());
        idle(6);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void theSkipTipLoadsTheHomePageAtOnce() {
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        // Tapping the skip tip without idling must hide the start page, show the loading overlay
        // and load the home address at once.
        activity.tipView.performClick();
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertTrue(activity.x5WebView.getUrl().startsWith("http://127.0.0.1:8080/index.html?"));
    }

    @Test
    public void homeAddressTakesOneOfTheListAndAnAmpersandAfterAQuery() {
        WebBrowserActivity activity = start(null);
        // Both entries are the same address, so whichever one is taken the result is known.
        // Because the address already has a query, the added parameters must follow "&" rather
        // than a second "?".
        AppConfig.homeUrls = "http://127.0.0.1:8080/x?a=1,http://127.0.0.1:8080/x?a=1";
        activity.buildHomeUrl();
        assertTrue(activity.homeUrl, activity.homeUrl.startsWith("http://127.0.0.1:8080/x?a=1&"));
    }

    @Test
    public void withTheStartPageOffTheHomePageLoadsRightAfterTheSetup() {
        AppState.sdkEnabled = false;
        // The flag is changed between the two builds, so it is in effect for the second activity,
        // whose DelayedMessageHandler builds the home address straight after making the view. Only
        // one second is idled, less than the four-second start page.
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).create().get();
        AppConfig.startPageEnabled = false;
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        idle(1);
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertTrue(activity.systemWebView.getUrl().startsWith("http://127.0.0.1:8080/index.html?"));
    }

    @Test
    public void theNoticeOpensItsAddressAndMayNotBeCancelled() {
        // The notice flags are set again after the first activity is created, so the activity set
        // up next has the notice on and not cancelable.
        AppConfig.noticeEnabled = true;
        AppConfig.noticeCancelable = false;
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class).create().get();
        AppConfig.noticeEnabled = true;
        AppConfig.noticeCancelable = false;
        activity = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the notice not cancelable, the negative button must leave it showing.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must load AppConfig.noticeUrl into the X5 view.
        assertEquals(AppConfig.noticeUrl, activity.x5WebView.getUrl());
    }

    @Test
    public void toolbarMovesThroughTheHistoryAndLoadsTypedAddresses() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        activity.urlInput.setText("http://127.0.0.1:8080/typed.html");
        activity.searchButton.performClick();
        assertEquals("http://127.0.0.1:8080/typed.html", activity.systemWebView.getUrl());
        // After going back from the typed page, both arrows are expected at alpha 120.
        activity.backButton.performClick();
        assertEquals(120, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        // Home must load activity.homeUrl, the address built at start.
        activity.homeButton.performClick();
        assertEquals(activity.homeUrl, activity.systemWebView.getUrl());
    }

    @Test
    public void aLinkOutsideTheListedHostsGoesToAnotherAppAndInsideStays() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        AppConfig.internalHosts = "127.0.0.1";
        WebView engine = engine(activity);
        assertEquals(false, shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "http://127.0.0.1:8080/in.html"));
        assertEquals(true, shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "http://localhost:9/out.html"));
        // Put back because the static setting outlives this activity.
        AppConfig.internalHosts = "";
    }

    @Test
    public void backAtTheFirstPageAsksForASecondPress() {
        WebBrowserActivity activity = start(null);
        // The static time of the last press is zeroed so this press counts as a first one: the
        // toast R.string.b3 shows and the activity keeps running.
        WebBrowserActivity.lastBackPressTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theExitDialogLeavesOrStays() {
        WebBrowserActivity activity = start(null);
        // With the exit dialog on, back opens a MessageDialog: e0 must keep the activity and d1
        // must finish it.
        AppConfig.showExitDialog = true;
        activity.onBackPressed();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.e0).performClick();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.d1).performClick();
        assertTrue(activity.isFinishing());
        AppConfig.showExitDialog = false;
    }

    @Test
    public void aPageAlertIsConfirmedAndAConfirmCancelled() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        WebView engine = engine(activity);
        boolean[] confirmed = new boolean[1];
        // The alert's JsResult records the answer, and pressing d1 must confirm it.
        android.webkit.JsResult alert = new android.webkit.JsResult(r -> confirmed[0] = r.getResult());
        shadowOf(engine).getWebChromeClient().onJsAlert(engine, "u", "hi", alert);
        ShadowDialog.getLatestDialog().findViewById(R.id.d1).performClick();
        assertTrue(confirmed[0]);
        android.webkit.JsResult confirm = new android.webkit.JsResult(r -> { });
        // For a confirm, e0 must cancel the result and close the dialog.
        shadowOf(engine).getWebChromeClient().onJsConfirm(engine, "u", "sure?", confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.e0).performClick();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(!dialog.isShowing());
    }

    /**
     * Opens the page's file chooser through the system chrome client and taps one row of the menu
     * dialog's list. The returned holder receives the Uri array handed to the page; the tests
     * below use row 0 for the camera and row 1 for the file picker.
     */
    static Uri[][] openTheChooserAndTapRow(WebBrowserActivity activity, int row) {
        WebView engine = engine(activity);
        Uri[][] got = new Uri[1][];
        shadowOf(engine).getWebChromeClient().onShowFileChooser(engine, value -> got[0] = value, null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) shadowOf(menu).getView()).performItemClick(null, row, row);
        return got;
    }

    @Test
    public void fileUploadThroughTheMenuHandsThePageThePickedFile() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        Uri[][] got = openTheChooserAndTapRow(activity, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's result is fed back under request code 10000, and the picked address must
        // reach the page unchanged.
        activity.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        assertEquals(Uri.parse("content://f/1"), got[0][0]);
    }

    @Test
    public void theCameraWritesIntoAContentAddressThatThePageGetsBack() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        Uri[][] got = openTheChooserAndTapRow(activity, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera intent's output must be a content address, and request code 11 with no data
        // must hand exactly that address to the page.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertEquals(output, got[0][0]);
    }

    @Test
    public void theTitleBarTakesThePagesColourOnTheKitsView() {
        WebBrowserActivity activity = start(null);
        // With no theme colour set, finishing the page must sample pixel (100, 3) of the view's
        // drawing cache and colour both the title bar e2 and the status bar, the two places
        // PixelUtil.applyThemeColor sets.
        AppConfig.themeColor = "";
        WebView engine = engine(activity);
        shadowOf(engine).getWebViewClient().onPageFinished(engine, engine.getUrl());
        int sampled = activity.x5WebView.getDrawingCache().getPixel(100, 3);
        assertEquals(sampled, ((ColorDrawable) activity.findViewById(R.id.e2).getBackground()).getColor());
        assertEquals(sampled, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void fullScreenShowsTheViewAndLeavesIt() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        WebView engine = engine(activity);
        View video = new FrameLayout(activity);
        // Showing a custom view must hide the web view and dn and turn AppState.debugMode on. Back
        // then shows dn again, and hiding the custom view brings the web view back and detaches
        // the video.
        shadowOf(engine).getWebChromeClient().onShowCustomView(video, () -> { });
        idle(1);
        assertEquals(View.GONE, activity.systemWebView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dn).getVisibility());
        assertTrue(AppState.debugMode);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dn).getVisibility());
        shadowOf(engine).getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
        assertNull(video.getParent());
    }

    @Test
    public void fullScreenIsRefusedWhenBlockedAndItsMenuShowsOnlyWhenSet() {
        AppState.sdkEnabled = false;
        WebBrowserActivity activity = start(null);
        WebView engine = engine(activity);
        // While blocked, the custom view's callback must run at once, the web view must stay
        // visible and no menu popup may appear.
        AppConfig.customViewBlocked = true;
        AppConfig.showMenuPopup = false;
        boolean[] hidden = new boolean[1];
        shadowOf(engine).getWebChromeClient().onShowCustomView(new FrameLayout(activity), () -> hidden[0] = true);
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
        assertTrue(!activity.menuPopup.isShowing());
        AppConfig.customViewBlocked = false;
        // Unblocked with the popup setting on, the menu popup must show and must be closed after
        // two more seconds of main-looper time.
        AppConfig.showMenuPopup = true;
        shadowOf(engine).getWebChromeClient().onShowCustomView(new FrameLayout(activity), () -> { });
        assertTrue(activity.menuPopup.isShowing());
        idle(2);
        assertTrue(!activity.menuPopup.isShowing());
    }
}
