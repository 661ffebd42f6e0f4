/* Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt): only the members this app calls. */
package com.bignox.sdk.export.entity;

public class KSAppEntity {

    private String mAppId;
    private String mAppKey;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
