package com.veltevio.test;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android starts it, from its launcher activity, with the
 * platform server stand-in on loopback, and prints the app's log and what the game's side hears.
 * Run it with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console, so the app's log prints alongside the
        // callbacks.
        ShadowLog.stream = System.out;
        startApp();
        // This prints the callbacks as they stand once startApp returns.
        System.out.println("started: " + main.getClass().getName() + ", the game heard " + ShadowJNIDelegate.heard);
    }
}
