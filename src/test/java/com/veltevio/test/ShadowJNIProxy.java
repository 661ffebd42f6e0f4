package com.veltevio.test;

import caltelix.libavatar.JNIProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The avatar picker's native callback, recorded with the game's other callbacks.
 */
@Implements(JNIProxy.class)
public class ShadowJNIProxy {
    /**
     * Goes into the same list as the game's callbacks, so its order among them is kept.
     */
    @Implementation
    protected static void resultCallBack(String result) {
        ShadowJNIDelegate.hear("resultCallBack " + result);
    }
}
