package com.veltevio.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's images, read from the app's assets.
 */
public class ResourceUtil {

    /**
     * Returns null when the asset cannot be read.
     */
    public static Drawable getDrawableByFileName(String fileName, Context context) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same image, scaled to width x height pixels.
     */
    public static Drawable getDrawableByFileName(String fileName, Context context, int width, int height) {
        // The cast holds because the one-argument form returns only a BitmapDrawable or null.
        BitmapDrawable drawable = (BitmapDrawable) getDrawableByFileName(fileName, context);
        if (drawable == null) {
            return null;
        }
        // Scaled with filtering to exactly width x height, so the aspect ratio may change.
        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true));
    }
}
