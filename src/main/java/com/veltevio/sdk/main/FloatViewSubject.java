/*
 * Process-wide event hub. Observers register under an integer flag, and notifyObservers passes the
 * flag and its arguments to each of them in turn, on the caller's thread. Registration and lookup
 * share the instance lock, but callbacks run outside it.
 */
package com.veltevio.sdk.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each event to the observers registered for its flag, in the order they registered.
 */
public class FloatViewSubject {

    private static FloatViewSubject sInstance;

    private final Map<Integer, List<FloatViewObserver>> mObservers = new HashMap<Integer, List<FloatViewObserver>>();

    public static synchronized FloatViewSubject getInstance() {
        if (sInstance == null) {
            sInstance = new FloatViewSubject();
        }
        return sInstance;
    }

    public synchronized void registerSubject(int flag, FloatViewObserver observer) {
        List<FloatViewObserver> observers = mObservers.get(flag);
        if (observers == null) {
            observers = new ArrayList<FloatViewObserver>();
            mObservers.put(flag, observers);
        }
        // Registering the same observer twice for one flag is ignored, so it hears each event
        // once; the check uses equals.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers(int flag, Object... objs) {
        List<FloatViewObserver> observers;
        synchronized (this) {
            observers = mObservers.get(flag);
            if (observers == null) {
                return;
            }
            // Copying under the lock and calling outside it lets an observer register others
            // inside refreshUI without a ConcurrentModificationException; those new ones hear only
            // later events.
            observers = new ArrayList<FloatViewObserver>(observers);
        }
        for (FloatViewObserver observer : observers) {
            observer.refreshUI(flag, objs);
        }
    }
}
