/*
 * Application subclass that only runs the default Application startup.
 */
package com.veltevio.ode;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
