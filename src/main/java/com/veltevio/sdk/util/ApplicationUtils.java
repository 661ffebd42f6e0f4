package com.veltevio.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * The running application, and this app's version.
 */
public class ApplicationUtils {

    /**
     * The application of this process, as the framework's ActivityThread holds it; null if it
     * cannot be read.
     */
    public static Application getApplication() {
        try {
            // Reflection on a hidden framework class. Any failure gives null, not an exception.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both throw when the package cannot be found, so callers must catch.
     */
    public static String getAppVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getAppVersionCode(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
