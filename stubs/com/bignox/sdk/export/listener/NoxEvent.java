/* Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt): only the members this app calls. */
package com.bignox.sdk.export.listener;

public class NoxEvent<T> {

    private final int mStatus;
    private final String mMessage;
    private final T mObject;

    public NoxEvent(int status, String message, T object) {
        mStatus = status;
        mMessage = message;
        mObject = object;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public T getObject() {
        return mObject;
    }
}
