/*
 * Passes straight to ResourceUtil.getDrawableByFileName, so an asset that cannot be read gives
 * null rather than an exception.
 */
package com.veltevio.sdk.plugin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.veltevio.sdk.util.ResourceUtil;

/**
 * The plugin's images, from the app's assets.
 */
public class PluginResourceUtil {
    public static Drawable getDrawable(String fileName, Context context) {
        return ResourceUtil.getDrawableByFileName(fileName, context);
    }
}
