/*
 * Fills app-wide statics when the process starts: the application context, a main-thread handler
 * and the main thread's id. It then loads AppConfig before PrefsCache and sets initialized last,
 * so code that checks the flag sees both loads done.
 */
package app.browser2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.browser.PrefsCache;
import config.AppConfig;

/** The Application: holds the app-wide state and loads the settings on start. */
public class AppState extends Application {
    public static Context appContext;
    /**
     * Created when the class loads, so posts work even before onCreate. onCreate replaces it with
     * a new handler on the same looper.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int mainThreadId;
    public static boolean debugMode = false;
    public static boolean sdkEnabled = true;
    public static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = android.os.Process.myTid();
        AppConfig.load(this);
        PrefsCache.load(this);
        initialized = true;
    }
}
