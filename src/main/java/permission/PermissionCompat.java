/*
 * Checks and requests runtime permissions for the app itself.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/** Runtime permission checks and requests. */
public final class PermissionCompat {
    public static final int REQUEST_CODE = 1;

    public static int checkPermission(Context context, String permission) {
        // Checking against this process's own pid and uid returns PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The answer reaches the activity's onRequestPermissionsResult with request code 1.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
