package com.veltevio.sdk.util;

import android.os.SystemClock;

/**
 * Keeps the platform time as the device clock at start, tied to the elapsed-time clock, so a
 * change of the device clock later does not move it.
 */
public class NetTimeUtils {

    private static long sOffset;

    public static void initNetTime() {
        // Wall time minus time since boot. E.g. wall 1,000,000 ms and elapsed 400,000 ms give
        // 600,000.
        sOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
