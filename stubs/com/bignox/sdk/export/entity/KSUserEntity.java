/* Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt): only the members this app calls. */
package com.bignox.sdk.export.entity;

public class KSUserEntity {

    private final String mUid;
    private final String mLoginName;
    private final String mAccessToken;

    public KSUserEntity(String uid, String loginName, String accessToken) {
        mUid = uid;
        mLoginName = loginName;
        mAccessToken = accessToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public String getUserName() {
        return mLoginName;
    }

    public String getName() {
        return mLoginName;
    }

    public String getNickName() {
        return mLoginName;
    }

    public int getUserType() {
        return 0;
    }

    @Override
    public String toString() {
        return "KSUserEntity{uid=" + mUid + ", loginName=" + mLoginName + "}";
    }
}
