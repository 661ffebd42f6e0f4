package com.veltevio.sdk.main;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.veltevio.ode.MainApplication;
import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;

/**
 * 说明：第三方渠道
 */

public class ThirdSdkApplication extends MainApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed in attachBaseContext, once the base context it reads is
        // attached and before any class from a secondary dex is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifeCycleHelper());
    }
}
