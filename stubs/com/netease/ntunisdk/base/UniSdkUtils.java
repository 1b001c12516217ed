/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base), not the maker's
 * library: logging through android.util.Log.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

public final class UniSdkUtils {
    private UniSdkUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
