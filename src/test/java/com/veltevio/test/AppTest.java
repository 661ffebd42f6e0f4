/*
 * Base for the app's Robolectric tests. Before each test it starts one PlatformServer for the
 * whole run, clears the singletons listed in resetApp, and fixes the SDK's sign-in and billing
 * state. startApp follows the launcher intent to SplashActivity and then to MainActivity, keeping
 * MainActivity's controller in mainController. idle, idleFor and waitFor drive the main looper,
 * and heard and lastStartingWith read the strings that ShadowJNIDelegate collects in its shared
 * list.
 */
package com.veltevio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.bignox.sdk.NoxSDKPlatform;
import com.veltevio.ode.MainActivity;
import com.veltevio.sdk.view.SplashActivity;

import gpserver.PlatformServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app the way Android does, with the platform server stand-in on loopback, and resets
 * the app's singletons (Robolectric keeps static fields from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the JVM run.
     */
    static PlatformServer server;

    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void resetApp() throws Exception {
        // The server starts once. Its address goes into gp.server.url, which Urls reads each time
        // it builds a URL, so no other setup is needed.
        if (server == null) {
            server = new PlatformServer(108);
            System.setProperty("gp.server.url", server.start(0));
        }
        // Each pair is a class and a static field set to null. The next getInstance then builds a
        // fresh object, dropping FloatViewSubject's observers, the current activity and the other
        // cached state.
        String[][] statics = {
                {"com.veltevio.flplatform.core.ChuKongSDK", "s_instance"},
                {"com.veltevio.sdk.bridge.GPApiWrapper", "instance"},
                {"com.veltevio.sdk.nox.NoxYeshenApi", "instance"},
                {"com.veltevio.sdk.bridge.IBridgeApi", "mContext"},
                {"com.veltevio.sdk.main.FloatViewSubject", "sInstance"},
                {"com.veltevio.sdk.bridge.ActivityLifeCycleHelper", "sCurrentActivity"},
                {"com.veltevio.sdk.plugin.main.PluginManager", "sInstance"},
                {"com.veltevio.flplatform.util.frameworks.DBControler", "_Instance"},
                {"com.veltevio.sdk.view.SplashActivity", "sActivityLifecycleCallbacks"},
                {"com.bignox.sdk.NoxSDKPlatform", "sInstance"},
        };
        for (String[] s : statics) {
            setStatic(Class.forName(s[0]), s[1], null);
        }
        // These two are set to values, not null: Field.set unboxes them, and null into a primitive
        // field would throw IllegalArgumentException.
        setStatic(SplashActivity.class, "sActivityCount", 1);
        setStatic(Class.forName("com.veltevio.flplatform.util.frameworks.LocalPushUtil"), "hasSetLocalPush", false);
        // Every test starts signed in as guest with billing status CONSUME_FAILED, whatever the
        // previous test changed.
        NoxSDKPlatform.signInAs("guest");
        NoxSDKPlatform.setBillingStatus(NoxSDKPlatform.CONSUME_FAILED);
        // Emptied so heard and lastStartingWith only see strings from this test.
        ShadowJNIDelegate.heard.clear();
        // a phone's shared storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The launcher's activity shows, then hands over to MainActivity through the MAIN action. */
    protected MainActivity startApp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Activity splash = launch(pm.getLaunchIntentForPackage("com.veltevio.ode"));
        assertTrue(splash instanceof SplashActivity);
        // Moves the paused looper's clock on 2000 ms, running every task posted with a delay up to
        // then; the splash must be finishing after that.
        idleFor(2000);
        assertTrue(splash.isFinishing());
        // Robolectric records started activities rather than launching them; this takes the
        // splash's intent off its queue so launch can build it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.veltevio.sdk.third.MAIN", next.getAction());
        main = (MainActivity) launch(next);
        idle();
        return main;
    }

    /** Builds the activity that Android resolves the intent to, as Android would start it. */
    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) {
        // Resolved through the package manager as the system would; an intent that matches no
        // activity leaves target null.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
            // setup runs create, start, postCreate, resume and visible in that order, as a real
            // launch would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Only MainActivity's controller is kept, so tests can drive its lifecycle later; the
            // splash's controller is dropped.
            if (controller.get() instanceof MainActivity) {
                mainController = (ActivityController<MainActivity>) controller;
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A manifest class that cannot be loaded fails the test as an assertion rather than an
            // exception.
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: work on other threads posts back to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, since replies come from real threads that the paused
        // looper does not control.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets those threads post their work; idle then runs it before the condition
            // is checked again.
            Thread.sleep(10);
            idle();
        }
    }

    protected static boolean heard(String what) {
        return ShadowJNIDelegate.heard.contains(what);
    }

    protected static Callable<Boolean> heardStartingWith(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns true once any collected string starts with the prefix.
                return lastStartingWith(prefix) != null;
            }
        };
    }

    protected static String lastStartingWith(String prefix) {
        String found = null;
        // Holds the list's own lock while iterating, which keeps writers out only if they lock on
        // the same list.
        synchronized (ShadowJNIDelegate.heard) {
            for (String s : ShadowJNIDelegate.heard) {
                if (s.startsWith(prefix)) {
                    // Overwritten on every match, so the last matching string wins; null when
                    // nothing matches.
                    found = s;
                }
            }
        }
        return found;
    }
}
