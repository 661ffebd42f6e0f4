/*
 * Writes debug lines to logcat unconditionally, with no on/off switch.
 */
package com.veltevio.sdk.plugin.util;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
