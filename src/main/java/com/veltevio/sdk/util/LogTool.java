package com.veltevio.sdk.util;

import android.util.Log;

import com.veltevio.sdk.config.CheckList;

/**
 * The SDK's log, written only while it is switched on.
 */
public class LogTool {

    public static void setLogOn(boolean isOn) {
        CheckList.isLogOpen = isOn;
    }

    public static void i(String tag, String msg) {
        // Off by default, since CheckList.isLogOpen starts false.
        if (CheckList.isLogOpen) {
            Log.i(tag, msg);
        }
    }
}
