/*
 * Stand-in for the Cocos2d-x engine's helper (not rebuilt): the game's saved settings, its uid and
 * package name, and the GL thread, whose work is queued on the main looper here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class Cocos2dxHelper {

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return Cocos2dxActivity.sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static int getUid() {
        return Process.myUid();
    }

    public static String getCocos2dxPackageName() {
        return Cocos2dxActivity.sContext.getPackageName();
    }
}
