/*
 * Application lifecycle callback that keeps the foreground activity in a static field and relays
 * events to the FloatViewSubject singleton. Flag 1009 goes out for every created activity. The six
 * lifecycle flags go out only when the activity's class name equals the manifest meta-data value,
 * so other activities of the app are never reported with them. Saving instance state raises
 * nothing.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdk.main.FloatViewSubject;
import com.veltevio.sdk.util.ManifestUtils;

/**
 * Registered with the application: knows the activity in front, tells FloatViewSubject of every
 * activity created (1009) and hands the game's main activity's lifecycle to it (1001 created,
 * 1002 started, 1003 resumed, 1004 paused, 1005 stopped, 1007 destroyed).
 */
public class ActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on create and on resume; cleared on destroy only while it still holds the activity being
     * destroyed.
     */
    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set here as well as on resume, so an activity counts as current from creation onwards.
        sCurrentActivity = activity;
        FloatViewSubject.getInstance().notifyObservers(1009, activity);
        notifyForMainActivity(1001, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        notifyForMainActivity(1002, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurrentActivity = activity;
        notifyForMainActivity(1003, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyForMainActivity(1004, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyForMainActivity(1005, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifyForMainActivity(1007, activity);
        // When A is destroyed after B has resumed, the field holds B and is kept; only destroying
        // the current activity itself leaves it null.
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }

    /**
     * Only the activity named by the meta-data IBridgeApi.META_KEY_MAIN_ACTIVITY is the game's.
     */
    private static void notifyForMainActivity(int flag, Activity activity) {
        // The meta-data is read again on every event; if it is null or lacks the key, getString
        // gives null, equals is false and nothing is sent.
        Bundle metaData = ManifestUtils.getManifestMetaData();
        if (metaData != null && activity.getClass().getName().equals(metaData.getString(IBridgeApi.META_KEY_MAIN_ACTIVITY))) {
            FloatViewSubject.getInstance().notifyObservers(flag, activity);
        }
    }
}
