package util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import envisionarylife.club.R;

/** Colours of the screen's bars and the pages' text zoom. */
public final class PixelUtil {
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Takes a colour sampled from the page for the status bar and the title bar. */
    public static void applyThemeColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        activity.findViewById(R.id.e2).setBackgroundColor(color);
    }
}
