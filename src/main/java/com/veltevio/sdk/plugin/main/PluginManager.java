/*
 * Lazily created singleton holding one PluginState that all callers share through
 * getInstance().getPluginState(). The status field is volatile, so a value set on one thread is
 * seen by reads on another. No other state is kept.
 */
package com.veltevio.sdk.plugin.main;

/**
 * Knows how far the SDK's plugin has loaded.
 */
public class PluginManager {

    private static PluginManager sInstance;

    private final PluginState mPluginState = new PluginState();

    public static synchronized PluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        return sInstance;
    }

    public PluginState getPluginState() {
        return mPluginState;
    }

    /**
     * 0 not loaded, 3 ready.
     */
    public static class PluginState {

        private volatile int mStatus = 0;

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }
    }
}
