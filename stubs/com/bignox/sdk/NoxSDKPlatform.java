/*
 * Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt). It answers
 * from what it is sent: init needs an app id and key, login signs in the account chosen with
 * signInAs (a guest otherwise) with a fresh access token, and billing answers unpaid (1503) unless
 * a test's own call to setBillingStatus says otherwise. signOutFromAccountScreen plays a sign-out
 * made inside the SDK's own account screen.
 */
package com.bignox.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;

public class NoxSDKPlatform {

    private static final String TAG = "NoxSDKPlatform";

    public static final int INIT_DONE = 1005;
    public static final int INIT_FAILED = 1006;
    public static final int NOT_INITIALISED = 1003;
    public static final int CONSUME_PAID = 0;
    public static final int CONSUME_FAILED = 1503;
    public static final int CONSUME_BAD_AMOUNT = 1510;

    private static NoxSDKPlatform sInstance;
    private static String sAccountName = "guest";
    private static int sBillingStatus = CONSUME_FAILED;

    private KSAppEntity mApp;
    private KSUserEntity mUser;
    private OnLogoutListener mLogoutListener;

    public static synchronized NoxSDKPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new NoxSDKPlatform();
        }
        return sInstance;
    }

    /** Answers later on the main thread, as the SDK does once its own server has answered. */
    public static void init(final KSAppEntity app, Context context, final OnInitListener listener) {
        final boolean valid = app.getAppId() != null && app.getAppId().length() > 0
                && app.getAppKey() != null && app.getAppKey().length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getInstance().mApp = valid ? app : null;
                listener.finish(new NoxEvent<KSAppEntity>(valid ? INIT_DONE : INIT_FAILED,
                        valid ? "init ok" : "no app id or key", app));
            }
        });
    }

    /** The account the user signs in with on the SDK's login screen. */
    public static void signInAs(String accountName) {
        sAccountName = accountName;
    }

    /** What billing answers: 0 paid, 1502 pending, 1503 failed (the default), 1509 cancelled. */
    public static void setBillingStatus(int status) {
        sBillingStatus = status;
    }

    /** The user signs out inside the SDK's own account screen. */
    public void signOutFromAccountScreen() {
        KSUserEntity user = mUser;
        mUser = null;
        if (mLogoutListener != null) {
            mLogoutListener.finish(new NoxEvent<KSUserEntity>(0, "logout", user));
        }
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        mLogoutListener = listener;
    }

    public void noxLogin(OnLoginListener listener) {
        if (mApp == null) {
            listener.finish(new NoxEvent<KSUserEntity>(NOT_INITIALISED, "not initialised", null));
            return;
        }
        String uid = Integer.toString(Math.abs(sAccountName.hashCode()));
        mUser = new KSUserEntity(uid, sAccountName, UUID.randomUUID().toString());
        listener.finish(new NoxEvent<KSUserEntity>(0, "login ok", mUser));
    }

    public void noxLogout(OnLogoutListener listener) {
        KSUserEntity user = mUser;
        mUser = null;
        listener.finish(new NoxEvent<KSUserEntity>(0, "logout", user));
    }

    public boolean noxCheckLogin() {
        return mUser != null;
    }

    public void noxConsume(KSConsumeEntity consume, OnConsumeListener listener) {
        int status = sBillingStatus;
        if (mUser == null) {
            status = CONSUME_FAILED;
        } else if (consume.getOrderCoin() <= 0) {
            status = CONSUME_BAD_AMOUNT;
        }
        Log.i(TAG, "noxConsume " + consume + " status=" + status);
        listener.finish(new NoxEvent<KSConsumeEntity>(status, "consume", consume));
    }

    public void noxSendGameInfo(String roleId, String roleName, String roleGrade, String serverId,
                                String serverName, String roleGender, String other) {
        Log.i(TAG, "noxSendGameInfo roleId=" + roleId + " roleName=" + roleName + " roleGrade=" + roleGrade
                + " serverId=" + serverId + " serverName=" + serverName + " roleGender=" + roleGender);
    }

    public void noxPause() {
        Log.i(TAG, "noxPause");
    }

    public void noxResume() {
        Log.i(TAG, "noxResume");
    }

    public void noxDestroy() {
        Log.i(TAG, "noxDestroy");
    }
}
