package com.veltevio.sdk.plugin.util;

public class TextSizeUtil {
    /**
     * Sizes are given in pixels of a 2x design; the result is in sp.
     */
    public static float getTextSize(int designSize) {
        // E.g. 28 design pixels give 14.0 sp; odd sizes keep the half, as 29 gives 14.5.
        return designSize / 2f;
    }
}
