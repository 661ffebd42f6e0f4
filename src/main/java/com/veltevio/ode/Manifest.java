/*
 * Holds the app's push-message permission name as a compile-time string constant.
 */
package com.veltevio.ode;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.veltevio.ode.guopan.permission.JPUSH_MESSAGE";
    }
}
