package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdk.main.FloatViewSubject;

/**
 * Registered with the application: knows the activity in front and hands each activity's
 * lifecycle to FloatViewSubject (1009 and 1001 created, 1002 started, 1003 resumed, 1004 paused,
 * 1005 stopped, 1007 destroyed).
 */
public class ActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sCurrentActivity = activity;
        FloatViewSubject.getInstance().notifyObservers(1009, activity);
        FloatViewSubject.getInstance().notifyObservers(1001, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        FloatViewSubject.getInstance().notifyObservers(1002, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurrentActivity = activity;
        FloatViewSubject.getInstance().notifyObservers(1003, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FloatViewSubject.getInstance().notifyObservers(1004, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FloatViewSubject.getInstance().notifyObservers(1005, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        FloatViewSubject.getInstance().notifyObservers(1007, activity);
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }
}
