/*
 * Holds the app's settings as public static fields and fills them from text properties. load reads
 * the shipped raw resource, and apply copies each value whose key equals a field's name.
 * loadConfigPage fetches a second set of properties over HTTP on the TaskExecutor and applies it
 * on the main thread, so its values override the shipped ones. Settings named in neither source
 * keep the defaults written here, and prepareMenu and showPrompt are small helpers for the browser
 * activity.
 */
package config;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import app.browser.TaskExecutor;
import app.browser2.AppState;
import app.browser2.StringCrypto;
import app.browser2.WebBrowserActivity;
import envisionarylife.club.R;
import net.NetworkSettings;

/** The app's settings: loaded from res/raw/settings.properties, changed by the online configuration. */
public final class AppConfig {
    /**
     * The single instance, typed Object and cast back by ConfigInstance; being final, it is never
     * touched by apply.
     */
    public static final Object companion = new AppConfig();
    public static SharedPreferences preferences;

    public static String homeUrls = "";
    public static String userAgent = "";
    public static String statusBarColor = "";
    public static String themeColor = "";
    public static String screenOrientation = "";
    public static boolean fullscreen;
    public static boolean allowScreenshots = true;
    public static boolean showTitleBar = true;
    public static boolean showToolbar = true;
    public static boolean startPageEnabled = true;
    public static boolean showTip = true;
    public static boolean verificationEnabled;
    public static boolean retryLocked;
    public static boolean noticeEnabled;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;
    public static boolean startupTaskEnabled;
    public static String startupPath = "";
    public static boolean startupForced;
    public static boolean onlineConfigEnabled;
    public static String configUrl = "";
    public static String configToken = "";
    public static String umengKey = "";
    public static boolean runtimePermissionsEnabled;
    public static String permissionFlags = "";
    public static boolean externalLinksEnabled = true;
    public static String internalHosts = "";
    public static String customScript = "";
    public static boolean skipInitScript;
    public static boolean appendExtraScript;
    public static boolean backNavigatesHistory = true;
    public static boolean showExitDialog;
    public static boolean customViewBlocked;
    public static boolean showMenuPopup;
    public static boolean promptEnabled;

    /** Reads the settings file that ships with the app. */
    public static void load(Context context) {
        Properties properties = new Properties();
        // Read as UTF-8 because Properties.load on a bare byte stream would decode ISO-8859-1.
        try (InputStream in = context.getResources().openRawResource(R.raw.settings)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // A missing or unreadable file leaves every field at its default and applies nothing.
            return;
        }
        apply(properties);
    }

    /** Sets each static setting whose name is a key of the given properties. */
    public static void apply(Properties properties) {
        // getFields yields only public fields, and only static, non-final boolean or String ones
        // are set; preferences has another type and is passed over, and keys with no matching
        // field are ignored.
        for (Field field : AppConfig.class.getFields()) {
            String value = properties.getProperty(field.getName());
            if (value == null || !Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                if (field.getType() == boolean.class) {
                    // parseBoolean gives true only for "true" in any letter case, so "TRUE" turns
                    // a flag on while "yes" or "1" turns it off.
                    field.setBoolean(null, Boolean.parseBoolean(value.trim()));
                } else if (field.getType() == String.class) {
                    field.set(null, value.trim());
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string so callers never receive null.
        return id == null ? "" : id;
    }

    /**
     * Asks the configuration server for the settings of the token, in the background; applies the answer and
     * stores its date ("expires", yyyy-MM-dd) where the start-up check of WebBrowserActivity reads it.
     */
    public static void loadConfigPage(Activity activity, String url, String token) {
        TaskExecutor.getInstance().execute(() -> {
            Properties answer = new Properties();
            try {
                String query = (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token, "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                // Both timeouts come from NetworkSettings.timeoutMs, 15000 ms unless changed.
                connection.setConnectTimeout(NetworkSettings.timeoutMs);
                connection.setReadTimeout(NetworkSettings.timeoutMs);
                try (InputStream in = connection.getInputStream()) {
                    answer.load(new InputStreamReader(in, "UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any network or read failure drops the whole answer, so no setting is changed.
                return;
            }
            // The fields are written on the main thread rather than on the worker that fetched
            // them.
            AppState.mainHandler.post(() -> {
                apply(answer);
                String expires = answer.getProperty("expires");
                // An answer without "expires" is still applied but stores no date.
                if (expires == null) {
                    return;
                }
                try {
                    // The date is parsed in the device's default time zone and written in GMT, so
                    // the stored time is local midnight expressed in GMT.
                    SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat out = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    out.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String key = StringCrypto.decrypt(WebBrowserActivity.decodeString(""));
                    // commit writes synchronously. A date that fails to parse is skipped, and the
                    // settings already applied stay in place.
                    activity.getPreferences(0).edit().putString(key, out.format(in.parse(expires.trim()))).commit();
                } catch (Exception ignored) {
                }
            });
        });
    }

    /** Readies the media store entry that the camera writes into before the file chooser opens. */
    public static void prepareMenu(WebBrowserActivity activity) {
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each photo its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The returned content Uri, which insert may give as null, is stored on the activity.
        activity.cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Gives the user a sign that the long press was taken. */
    public static void showPrompt(Activity activity) {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
}
