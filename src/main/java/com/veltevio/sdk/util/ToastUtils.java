/*
 * Posts each toast to the main looper, so callers on any thread can use it. The application
 * context comes from ApplicationUtils.getApplication at the moment the toast is shown.
 */
package com.veltevio.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationUtils.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
