// Stand-in for the analytics SDK (not served by any registry): only the members this app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init skipped (stand-in), deviceType=" + deviceType);
    }
}
