/*
 * Stands in for JNIDelegate's native callbacks under Robolectric. Each replaced method turns its
 * call into one string and appends it to a shared log, so tests can check which callbacks the game
 * would get and in what order.
 */
package com.veltevio.test;

import com.veltevio.flplatform.util.JNIDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side, as the tests see it: every native callback is recorded, in order.
 */
@Implements(JNIDelegate.class)
public class ShadowJNIDelegate {

    /**
     * It is static and synchronized, so entries from any thread land in one list. That list keeps
     * its entries until a test clears it.
     */
    public static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    static void hear(String what) {
        heard.add(what);
        System.out.println("game hears: " + what);
    }

    @Implementation
    protected static void loginCallback(String jsonStr) {
        hear("loginCallback " + jsonStr);
    }

    @Implementation
    protected static void luaEventDispatch(String eventName) {
        // Event names are stored bare, with no prefix, so lifecycle events read as, say,
        // onActivityCreate_FLPlatform.
        hear(eventName);
    }

    @Implementation
    protected static void confirmExitGame() {
        hear("confirmExitGame");
    }

    @Implementation
    protected static void purchaseCallback(String jsonStr) {
        hear("purchaseCallback " + jsonStr);
    }

    @Implementation
    protected static void agentUpdateCallback(String jsonStr) {
        hear("agentUpdateCallback " + jsonStr);
    }

    @Implementation
    protected static void didShareFinish(int type) {
        hear("didShareFinish " + type);
    }

    @Implementation
    protected static void didVideoPlayFinish() {
        hear("didVideoPlayFinish");
    }
}
