/*
 * Stand-in for the Cocos2d-x engine's activity (not rebuilt): it keeps the running game activity
 * in sContext, puts the engine's surface view on screen and runs "GL thread" work on the main
 * looper, since there is no native renderer here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    public static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }

    public static boolean isAndroidEmulator() {
        String product = Build.PRODUCT;
        return product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"));
    }
}
