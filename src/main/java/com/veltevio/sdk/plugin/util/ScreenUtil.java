/*
 * Density of the system's display, read from system resources, not an activity's.
 */
package com.veltevio.sdk.plugin.util;

import android.content.res.Resources;

public class ScreenUtil {
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
