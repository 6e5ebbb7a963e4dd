package app.browser2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import envisionarylife.club.R;

/**
 * Starts the app as a user opens it (README: {@code mvn -q test -Dtest=StartApp [-Dlink=URL]}): launches
 * WebBrowserActivity, runs the main looper through the start page, prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        intent.setClassName("envisionarylife.club", WebBrowserActivity.class.getName());
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // the engine's part: the page finished, as the web view would report it
        android.webkit.WebView engine = activity.currentView instanceof app.browser2.webview.TencentWebView
                ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
        shadowOf(engine).getWebViewClient().onPageFinished(engine, engine.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        String[][] panels = {{"start page", ""}, {"title bar", ""}, {"toolbar", ""}, {"loading overlay", ""},
                {"verification panel", ""}, {"download bar", ""}};
        int[] ids = {R.id.d9, R.id.e2, R.id.cu, R.id.d8, R.id.dc, R.id.d7};
        for (int i = 0; i < ids.length; i++) {
            View view = activity.findViewById(ids[i]);
            System.out.println(panels[i][0] + ": " + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
        String loaded = activity.currentView instanceof app.browser2.webview.TencentWebView
                ? activity.x5WebView.getUrl() : activity.systemWebView.getUrl();
        System.out.println("web view (" + activity.currentView.getClass().getSimpleName() + ") loaded: " + loaded);
        System.out.println("URL box: " + activity.urlInput.getText());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
