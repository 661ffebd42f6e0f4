/*
 * Debug logging wrappers that write to Logcat under a fixed tag only while
 * Config.GLOBAL_DEBUG_FLAG is set; otherwise every call does nothing.
 */
package com.veltevio.flplatform.util.frameworks;

import android.util.Log;

import com.veltevio.flplatform.core.Config;

public class LogUtil {
    public static void log(String content) {
        if (Config.GLOBAL_DEBUG_FLAG) {
            Log.d("FlPlatform", content);
        }
    }

    public static void log(String tagSuffix, String content) {
        if (Config.GLOBAL_DEBUG_FLAG) {
            Log.d("FlPlatform_" + tagSuffix, content);
        }
    }

    /**
     * Logs at error level only; nothing is thrown.
     */
    public static void throwError(String content) {
        if (Config.GLOBAL_DEBUG_FLAG) {
            Log.e("FlPlatform", content);
        }
    }
}
