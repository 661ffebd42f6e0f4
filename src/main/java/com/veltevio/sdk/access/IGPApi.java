/*
 * Contract the game reaches through GPApiFactory.getGPApi. It is set up with initSdk, then used to
 * log in, buy, report the player's role and exit. Each of those answers through its own observer
 * interface rather than a return value. The on* methods take the game activity's lifecycle events,
 * intents and activity results.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's public API, as the game calls it.
 */
public interface IGPApi {

    String getVersion();

    void setLogOpen(boolean isOn);

    void initSdk(Context context, String cpAppID, String cpAppKey, IGPSDKInitObsv obsv);

    boolean isLogin();

    String getLoginToken();

    String getLoginUin();

    void logout();

    void login(Context context, IGPUserObsv obsv);

    /**
     * Overload for an Activity; Java chooses it at compile time whenever the argument's static
     * type is Activity, otherwise the Context one.
     */
    void login(Activity context, IGPUserObsv obsv);

    void reLogin(Context context, IGPUserObsv obsv);

    void buy(GPSDKGamePayment payParam, IGPPayObsv obsv);

    void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv obsv);

    String getAccountName();

    void exit(IGPExitObsv obsv);

    void configure(int config);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver innerEventObserver);

    String getChannelName();

    void onNewIntent(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);
}
