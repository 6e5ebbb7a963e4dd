package display;

import android.view.WindowManager;

/** Lets the window draw into the display cutout (Android 9 and later). */
public final class CutoutHelper {
    public static void enableCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
