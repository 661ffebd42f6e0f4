package com.veltevio.sdk.main;

/**
 * Hears the events it is registered for with FloatViewSubject.
 */
public interface FloatViewObserver {
    /**
     * Called on the thread that raised the event, outside the subject's lock.
     */
    void refreshUI(int flag, Object... objs);
}
