/*
 * Provides an abstract base for channel bridges that adapt a third-party login and pay SDK to the
 * IGPApi interface the game calls. initBridge registers the instance once with FloatViewSubject
 * for a set of event flags and reads channel settings from manifest meta-data. refreshUI then
 * routes those events to overridable activity hooks or to logout. A third-party login feeds
 * put3rdUserInfoInMap_simulateLogin, which stores the raw user data in mDataMap and posts it to
 * the server through loginSimulation. The server's replacement uin, name and key land in the same
 * map and back getAccountName, getLoginToken, getLoginUin and isLogin until logout clears it,
 * while helper methods build result objects for the game's observers, show exit dialogs and derive
 * payment totals.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.Urls;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.main.FloatViewObserver;
import com.veltevio.sdk.main.FloatViewSubject;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.StringUtils;
import com.veltevio.sdk.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must supply toGPPayResult and can override the empty hooks; event delivery from
 * FloatViewSubject arrives through refreshUI.
 */
public abstract class IBridgeApi implements IGPApi, FloatViewObserver {

    public static final String TAG = "IBridgeApi";


    /**
     * 游戏的渠道标识
     */
    public static final String META_KEY_GP_PID = "gp_pid";

    /**
     * 游戏的主Activity名字
     */
    public static final String META_KEY_MAIN_ACTIVITY = "MAIN_ACTIVITY_NAME";

    /**
     * 游戏的屏幕类型。"portrait"，"landscape"，"sensor"
     */
    public static final String META_KEY_SCREEN_TYPE = "GUOPAN_SCREEN_TYPE";
    /**
     * Read by initBridge into isGameSupportSwitchAccount, which stays false when the key is
     * absent.
     */
    public static final String META_KEY_GP_IS_GAME_SUPPORT_SWITCH_ACCOUNT = "GP_GAME_SUPPORT_SWITCH_ACCOUNT";

    public static final String SCREEN_PORTRAIT = "portrait";
    public static final String SCREEN_LANDSCAPE = "landscape";
    public static final String SCREEN_SENSOR = "sensor";

    /**
     * 用于存放整个流程中的数据，如第三方标识，用户名等
     */
    protected HashMap<String, Object> mDataMap;

    /**
     * 渠道标识
     */
    protected int gp_pid = 108;

    /**
     * 游戏是否支持账号切换。默认不支持，true支持
     */
    protected boolean isGameSupportSwitchAccount = false;

    /**
     * SDK内部事件观察者
     */
    protected IGPSDKInnerEventObserver mIGPSDKInnerEventObserver;

    /**
     * 是否已经initBridge了
     */
    private boolean mIsInitBridge = false;

    /**
     * 是否是主动调用了guopan的logout 接口（注销）
     */
    protected boolean mIsInvokeLogout = false;

    /**
     * 是否是第三方登陆成功
     */
    protected boolean mIsThirdSdkLoginSuccess = false;

    /**
     * 是否是第三方充值成功
     */
    protected boolean mIsThirdSdkBuySuccess = false;

    /**
     * 游戏的屏幕类型
     */
    protected String mScreenType = "";

    /**
     * Holds the extra pay data passed to setPayJsonExt; null until that is called.
     */
    protected String payJsonExt;

    /**
     * Keys for the raw values received from the third-party SDK, written by
     * put3rdUserInfoInMap_simulateLogin.
     */
    public static final String KEY_MAP_3RD_LOGIN_KEY = "3rd_loginkey";
    public static final String KEY_MAP_3RD_UIN = "3rd_uin";
    public static final String KEY_MAP_3RD_USER_NAME = "3rd_username";

    /**
     * Keys for the values returned by a successful simulated-login response; the account getters
     * and isLogin read only these.
     */
    public static final String KEY_MAP_GP_3RD_LOGIN_KEY = "gp_3rd_loginkey";
    public static final String KEY_MAP_GP_3RD_UIN = "gp_3rd_uin";
    public static final String KEY_MAP_GP_3RD_USER_NAME = "gp_3rd_username";

    /**
     * Static, so one Context is shared by every bridge instance; set by the first initBridge call
     * or, while still null, by a refreshUI event with flag 1001.
     */
    private static Context mContext;
    /**
     * Starts empty; setNotifyUrl only replaces it with a non-empty URL.
     */
    protected String mNotifyUrl = "";

    /**
     * The map exists from construction, so the account getters work before any login and return
     * empty strings until a simulated login succeeds.
     */
    public IBridgeApi() {
        mDataMap = new HashMap<String, Object>();
    }

    public void initBridge(Context context) {
        // Registration, the static Context and the test-mode switch happen only on the first call,
        // so calling initBridge again does not register this observer a second time or replace the
        // Context.
        if (!mIsInitBridge) {
            FloatViewSubject.getInstance().registerSubject(1009, this);
            FloatViewSubject.getInstance().registerSubject(1001, this);
            FloatViewSubject.getInstance().registerSubject(1003, this);
            FloatViewSubject.getInstance().registerSubject(1002, this);
            FloatViewSubject.getInstance().registerSubject(1004, this);
            FloatViewSubject.getInstance().registerSubject(1005, this);
            FloatViewSubject.getInstance().registerSubject(1007, this);
            FloatViewSubject.getInstance().registerSubject(1008, this);
            mContext = context;
            Urls.setIsTestMode(CheckList.isTest);
            mIsInitBridge = true;
        }
        // Meta-data is reread on every call. If the bundle exists but lacks gp_pid, Bundle.getInt
        // gives 0, so the initial pid is kept only when the bundle itself is null.
        Bundle bundle = ManifestUtils.getManifestMetaData();
        if (bundle != null) {
            gp_pid = bundle.getInt(META_KEY_GP_PID);
            isGameSupportSwitchAccount = bundle.getBoolean(META_KEY_GP_IS_GAME_SUPPORT_SWITCH_ACCOUNT, false);
        }
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Resolved at each call from ActivityLifeCycleHelper, so it can differ between calls; the
     * dialogs and login callbacks below use it without a null check.
     */
    protected Activity getActivity() {
        return ActivityLifeCycleHelper.getCurrentActivity();
    }

    @Override
    public void configure(int screenOri) {
        // Only logs; the orientation argument is not used in this class.
        Log.i(TAG, "invoke configure");
    }


    @Override
    public String getAccountName() {
        Log.i(TAG, "invoke getAccountName");
        // Returns the server-issued name, not the raw third-party one under KEY_MAP_3RD_USER_NAME;
        // a missing entry yields an empty string.
        return mDataMap.get(KEY_MAP_GP_3RD_USER_NAME) == null ? "" : (String) mDataMap.get(KEY_MAP_GP_3RD_USER_NAME);
    }

    @Override
    public String getLoginToken() {
        Log.i(TAG, "invoke getLoginToken");
        return mDataMap.get(KEY_MAP_GP_3RD_LOGIN_KEY) == null ? "" : (String) mDataMap.get(KEY_MAP_GP_3RD_LOGIN_KEY);
    }

    @Override
    public String getLoginUin() {
        Log.i(TAG, "invoke getLoginUin");
        return mDataMap.get(KEY_MAP_GP_3RD_UIN) == null ? "" : (String) mDataMap.get(KEY_MAP_GP_3RD_UIN);
    }

    @Override
    public String getVersion() {
        Log.i(TAG, "invoke getVersion");
        // Fixed version string, independent of any manifest setting.
        return "3.0.0";
    }

    @Override
    public boolean isLogin() {
        Log.i(TAG, "invoke isLogin");
        Log.i(TAG, "isLogin " + String.valueOf(mDataMap.get(KEY_MAP_GP_3RD_UIN) != null && !StringUtils.isEmpty((String) mDataMap.get(KEY_MAP_GP_3RD_UIN))));
        // True only when a non-empty server-issued uin is stored, which happens on a successful
        // loginSimulation and ends when logout or event 1008 clears the map.
        return mDataMap.get(KEY_MAP_GP_3RD_UIN) != null && !StringUtils.isEmpty((String) mDataMap.get(KEY_MAP_GP_3RD_UIN));
    }

    @Override
    public void login(Activity activity, IGPUserObsv observer) {
        // Casts the activity to Context and delegates to the Context overload of login.
        login((Context) activity, observer);
    }

    @Override
    public void logout() {
        Log.i(TAG, "invoke logout");
        // Clearing the map drops both raw and server-issued entries, so isLogin turns false and
        // the getters return empty strings; mIsInvokeLogout records that logout was requested
        // through this method.
        mIsInvokeLogout = true;
        mDataMap.clear();
    }

    @Override
    public void setLogOpen(boolean isLogOpen) {
        Log.i(TAG, "invoke setLogOpen");
        LogTool.setLogOn(isLogOpen);
    }


    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadPlayerInfoObsv) {
        Log.i(TAG, "uploadPlayerInfo");
    }

    @Override
    @Deprecated
    public void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadPlayerInfoObsv) {
        Log.i(TAG, "createPlayerInfo");
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        // Only one observer is held: a later call replaces the earlier one, and null makes the two
        // notify methods below do nothing.
        mIGPSDKInnerEventObserver = observer;
    }

    /**
     * 通知游戏：SDK账号切换成功
     */
    protected void notifySDKSwitchAccountSuccess() {
        if (mIGPSDKInnerEventObserver != null) {
            mIGPSDKInnerEventObserver.onSdkSwitchAccount();
        }
    }

    /**
     * 通知游戏：SDK注销成功
     */
    protected void notifySDKLogoutSuccess() {
        if (mIGPSDKInnerEventObserver != null) {
            mIGPSDKInnerEventObserver.onSdkLogout();
        }
    }

    /**
     * 分发FloatViewSubject通知的Activity生命周期及重新登录事件
     *
     * @param flag 事件类型
     * @param objs 0=触发事件的Activity
     */
    @Override
    public void refreshUI(int flag, Object... objs) {
        // Every branch except 1008 acts only when objs[0] exists and is an Activity, so a missing
        // or wrongly typed argument is ignored. Example: flag 1003 with an Activity calls
        // innerOnActivityResumed, and 1002 calls innerOnActivityStart.
        if (flag == 1009) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                onAnyActivityCreated((Activity) objs[0]);
            }
        } else if (flag == 1001) {
            // 尚未设置Context时使用该Activity
            if (objs.length > 0 && objs[0] instanceof Activity && mContext == null) {
                mContext = (Context) objs[0];
            }
        } else if (flag == 1003) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                innerOnActivityResumed((Activity) objs[0]);
            }
        } else if (flag == 1004) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                innerOnActivityPaused((Activity) objs[0]);
            }
        } else if (flag == 1002) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                innerOnActivityStart((Activity) objs[0]);
            }
        } else if (flag == 1005) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                innerOnActivityStopped((Activity) objs[0]);
            }
        } else if (flag == 1007) {
            if (objs.length > 0 && objs[0] instanceof Activity) {
                innerOnActivityDestroy((Activity) objs[0]);
            }
        } else if (flag == 1008) {
            // Flag 1008 needs no arguments and clears the session exactly as a direct logout call
            // does, including setting mIsInvokeLogout.
            this.logout();
        }
    }

    @Override
    public void onNewIntent(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * 生成登陆结果
     */
    protected GPUserResult makeGPUserResult(int errcode) {
        // Only the error code is filled; loginSimulation uses 0 for success and 1 for every
        // failure.
        GPUserResult userResult = new GPUserResult();
        userResult.mErrCode = errcode;
        return userResult;
    }

    @Override
    public void exit(final IGPExitObsv exitObsv) {
        Log.i(TAG, "exit");
        // Built on the current activity, so it needs one to be tracked. It is not cancelable, so
        // back or outside taps cannot close it and the observer is reached only through one of the
        // two buttons.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Routed through a public, non-final method so a subclass can replace what
                        // confirming exit does.
                        onClickExitPositiveButton(exitObsv);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel reports result code 7 through toGPExitResult(false).
                        exitObsv.onExitFinish(toGPExitResult(false));
                    }


                }).setCancelable(false).create();
        dialog.show();
    }

    public void onClickExitPositiveButton(final IGPExitObsv exitObsv) {
        // Reports code 1, since toGPExitResult maps true to 1.
        exitObsv.onExitFinish(toGPExitResult(true));
    }

    /**
     * 显示退出提示框
     *
     * @param msg
     */
    protected void showExitGameDialog(String msg) {

        // Single-button, non-cancelable dialog: its only exit is killGameSelf.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        killGameSelf();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    protected void killGameSelf() {
        // Sends the user to the home screen first; FLAG_ACTIVITY_NEW_TASK is needed to start it as
        // a separate task, and then the process is ended with System.exit and killProcess.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(startMain);
        System.exit(0); // 退出进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * GuoPanExitResult 从第三方的结果到国盘结果的转化。true转换为退出，false转换为取消退出。
     *
     * @param objs （0=是否退出，Boolean）
     * @return 国盘退出结果，用于回调游戏
     */
    protected GPExitResult toGPExitResult(Object... objs) {
        // objs[0] must be a Boolean: an empty array throws ArrayIndexOutOfBoundsException and a
        // null element throws NullPointerException on unboxing.
        boolean isExit = (Boolean) objs[0];
        GPExitResult exitResult = new GPExitResult();
        // true gives 1 and false gives 7, the same codes the exit dialog reports.
        exitResult.mResultCode = isExit ? 1 : 7;
        return exitResult;
    }

    /**
     * GPPayResult 从第三方的结果到国盘结果的转化。
     *
     * @param objs
     * @return 国盘支付结果，用于回调游戏
     */
    protected abstract GPPayResult toGPPayResult(Object... objs);

    @Override
    public String getChannelName() {
        Log.i(TAG, "getChannelName");
        // Fixed channel string returned regardless of gp_pid.
        return "guopan";
    }

    public boolean isBuyMoneyInteger() {
        // Always false in this class; public and non-final, so a subclass can override it.
        return false;
    }

    /**
     * 模拟第三方登陆成功
     */
    protected void loginSimulation(final String uin, final String username, final String loginKey, final int pid, Map<String, String> thirdPartnerParam, final IGPUserObsv userObserver) {
        try {
            // These logs show the raw values in mDataMap, which put3rdUserInfoInMap_simulateLogin
            // fills before calling here; a caller that skips that step logs nulls.
            if (CheckList.isLogOpen) {
                Log.i(TAG, "3rd_username = " + mDataMap.get(KEY_MAP_3RD_USER_NAME));
                Log.i(TAG, "3rd_uin = " + mDataMap.get(KEY_MAP_3RD_UIN));
                Log.i(TAG, "3rd_pid = " + pid);
            }
            JSONObject object = new JSONObject();
            object.put("game_ver_name", ApplicationUtils.getAppVersionName(getContext()));
            object.put("game_ver_code", ApplicationUtils.getAppVersionCode(getContext()));
            object.put("3rd_pid", pid);
            object.put("3rd_uin", uin);
            object.put("3rd_username", username);
            object.put("3rd_loginkey", loginKey);
            // Extra partner parameters are copied last, so one whose name matches a standard field
            // such as 3rd_uin overwrites it in the request.
            if (thirdPartnerParam != null) {
                for (String key : thirdPartnerParam.keySet()) {
                    String value = thirdPartnerParam.get(key);
                    object.put(key, value);
                }
            }

            // The body is sent as UTF-8 bytes; any exception while building it or starting the
            // request goes to the outer catch, which reports code 1.
            GPServerRequest.loginSimulationRequest(mContext, object.toString().getBytes("utf-8"), new IProtoRequestListener() {
                @Override
                public void onSuccess(int cmd, Object result) {
                    Log.i(TAG, "模拟登陆回调啦");
                    try {
                        if (CheckList.isLogOpen) {
                            Log.i(TAG, "loginResp json: \n" + result);
                        }
                        // The result must be a JSON string containing function_res.result; a
                        // non-string result or a missing field throws and ends in the catch below
                        // with code 1.
                        JSONObject json = new JSONObject((String) result);

                        JSONObject functionJson = json.getJSONObject("function_res");

                        // Only result 0 counts as success; any other value reports code 1 and,
                        // with logging on, shows the server code in a toast.
                        if (functionJson.getInt("result") == 0) {
                            JSONObject gpResJson = functionJson.getJSONObject("3rd_login_res");

                            // Each getString throws on an absent field, which sends control to the
                            // catch and a code 1 result.
                            mDataMap.put(KEY_MAP_GP_3RD_LOGIN_KEY, gpResJson.getString("gp_3rd_loginkey"));
                            mDataMap.put(KEY_MAP_GP_3RD_UIN, gpResJson.getString("gp_3rd_uin"));
                            mDataMap.put(KEY_MAP_GP_3RD_USER_NAME, gpResJson.getString("gp_3rd_username"));

                            if (CheckList.isLogOpen) {
                                Log.i(TAG, "gp_3rd_username = " + mDataMap.get(KEY_MAP_GP_3RD_USER_NAME));
                                Log.i(TAG, "gp_3rd_uin = " + mDataMap.get(KEY_MAP_GP_3RD_UIN));
                            }

                            // The hook runs before the game is told of success; if it throws, the
                            // catch reports code 1 although the server values are already in
                            // mDataMap.
                            onLoginSimulationSuccess(gpResJson);

                            // Observer calls are posted with runOnUiThread, so the game's observer
                            // runs on the current activity's UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userObserver.onFinish(makeGPUserResult(0));
                                }
                            });
                            Log.i(TAG, "模拟登陆成功");

                        } else {
                            onLoginSimulationFail();
                            Log.i(TAG, "模拟登陆失败 result = " + functionJson.toString());
                            if (CheckList.isLogOpen) {
                                ToastUtils.show("模拟登陆错误码:" + functionJson.getInt("result"));
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userObserver.onFinish(makeGPUserResult(1));
                                }
                            });
                        }
                    } catch (final Exception e) {
                        // The failure hook runs before the observer is told, as in every failure
                        // path of this method.
                        onLoginSimulationFail();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userObserver.onFinish(makeGPUserResult(1));
                                Log.i(TAG, "模拟登陆失败" + e);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, Object msg) {
                    // Server failures and network errors take the same route: failure hook first,
                    // then code 1 on the UI thread.
                    onLoginSimulationFail();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userObserver.onFinish(makeGPUserResult(1));
                        }
                    });
                    Log.i(TAG, "模拟登陆失败 on failure");
                }

                @Override
                public void onNetException() {
                    onLoginSimulationFail();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userObserver.onFinish(makeGPUserResult(1));
                        }
                    });
                    Log.i(TAG, "模拟登陆失败 on net exception");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            onLoginSimulationFail();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userObserver.onFinish(makeGPUserResult(1));
                }
            });
            Log.i(TAG, "模拟登陆失败" + e);
        }
    }

    /**
     * 模拟登陆成功之后的处理，子类可重写
     */
    protected void onLoginSimulationSuccess(JSONObject loginResult) throws Exception {

    }

    /**
     * 模拟登陆失败之后的处理，子类可重写
     */
    protected void onLoginSimulationFail() {

    }

    /**
     * 获得第三方注册的GPID
     */
    public int getThirdPartnerId() {
        return gp_pid;
    }

    /**
     * 获得bridge中map中的值
     */
    public String getMapData(String key) {
        // Values are cast to String, so a key holding another type throws ClassCastException; an
        // absent key returns null, unlike the account getters, which return empty strings.
        return (String) mDataMap.get(key);
    }

    /**
     * 【模拟支付】在模拟充值流程中，对模拟充值请求的参数做hack的地方
     */
    public void hackOriginalParamsInPaySimulation(JSONObject orederReqJson, GPSDKGamePayment payParam) {

    }

    /**
     * 【模拟支付】在模拟充值流程中，有时候需要往模拟充值请求中注入新的参数
     *
     * @param orderReqJson
     */
    public void injectMoreParamsToPaySimulation(JSONObject orderReqJson) {

    }

    /**
     * These hooks are empty here and reached from refreshUI; no flag there maps to
     * innerOnActivityCreate.
     */
    protected void onAnyActivityCreated(Activity activity) {
    }

    protected void innerOnActivityResumed(Activity activity) {
    }

    protected void innerOnActivityPaused(Activity activity) {
    }

    protected void innerOnActivityCreate(Activity activity) {
    }

    protected void innerOnActivityStopped(Activity activity) {
    }

    protected void innerOnActivityDestroy(Activity activity) {
    }

    protected void innerOnActivityStart(Activity activity) {

    }

    /**
     * GuoPanInitResult 从第三方的结果到国盘结果的转化。默认返回初始化成功。
     *
     * @param objs （0=第三方初始化结果）可选
     * @return 国盘初始化结果，用于回调游戏
     */
    protected GPSDKInitResult toGPSDKInitResult(Object... objs) {
        // Ignores its arguments and always reports code 0.
        GPSDKInitResult initResult = new GPSDKInitResult();
        initResult.mInitErrCode = 0;
        return initResult;
    }

    /**
     * 设置支付返回的额外参数
     *
     * @param payJsonExt
     */
    protected void setPayJsonExt(String payJsonExt) {
        LogTool.i(TAG, "set Pay payJsonExt:" + payJsonExt);
        this.payJsonExt = payJsonExt;
    }

    protected void setNotifyUrl(String url) {
        LogTool.i(TAG, "mNotifyUrl " + url);
        // A null or empty URL leaves the previous value in place.
        if (!TextUtils.isEmpty(url)) {
            mNotifyUrl = url;
        }
    }

    /**
     * 通知初始化结果
     *
     * @param obsv
     * @param initResult
     */
    protected void notifyGuopanInitObsv(IGPSDKInitObsv obsv, int initResult) {
        // Each notify helper skips a null observer, builds a fresh result holding only the given
        // code and calls the observer on the caller's thread.
        if (obsv != null) {
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = initResult;
            obsv.onInitFinish(result);
        }
    }

    /**
     * 通知退出结果
     *
     * @param obsv
     * @param exitResult
     */
    protected void notifyGuopanExitObsv(IGPExitObsv obsv, int exitResult) {
        if (obsv != null) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = exitResult;
            obsv.onExitFinish(result);
        }
    }

    /**
     * 通知登陆结果
     *
     * @param obsv
     * @param loginResult
     */
    protected void notifyGuopanUserObsv(IGPUserObsv obsv, int loginResult) {
        if (obsv != null) {
            GPUserResult result = new GPUserResult();
            result.mErrCode = loginResult;
            obsv.onFinish(result);
        }
    }

    /**
     * 通知上传玩家信息结果
     *
     * @param obsv
     * @param uploadINfoResult
     */
    protected void notifyGuopanUploadInfoObsv(IGPUploadPlayerInfoObsv obsv, int uploadINfoResult) {
        if (obsv != null) {
            GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = uploadINfoResult;
            obsv.onUploadFinish(result);
        }
    }

    /**
     * 通知支付结果
     *
     * @param obsv
     * @param payResult
     */
    protected void notifyGuopanPayObsv(IGPPayObsv obsv, int payResult) {
        if (obsv != null) {
            GPPayResult result = new GPPayResult();
            result.mErrCode = payResult;
            obsv.onPayFinish(result);
        }
    }


    /**
     * 将第三方的用户信息存入map 并进行模拟登陆
     *
     * @param uid
     * @param userName
     * @param token
     */
    protected void put3rdUserInfoInMap_simulateLogin(String uid, String userName, String token, final IGPUserObsv observer) {
        LogTool.i(TAG, "第三方sdk登陆成功,开始模拟登陆, gp_pid = " + gp_pid);
        LogTool.i(TAG, "uid=" + uid);
        LogTool.i(TAG, "userName=" + userName);

        // Raw values go under the 3rd_ keys before the request so loginSimulation's logs and
        // getMapData can see them; the gp_3rd_ values are added only on success.
        mDataMap.put(KEY_MAP_3RD_LOGIN_KEY, token);
        mDataMap.put(KEY_MAP_3RD_USER_NAME, userName);
        mDataMap.put(KEY_MAP_3RD_UIN, uid);

        // No extra partner parameters are sent on this path.
        loginSimulation(uid, userName, token, gp_pid, null, observer);
    }


    /**
     * 根据sdk传过来的参数，计算出该笔订单应该支付的总金额
     *
     * @param gpGamePayParam sdk传过来的参数
     * @return 单位：分
     */
    protected int getPayMoneyInFen(GPSDKGamePayment gpGamePayParam) {
        // Scales by 100 before rounding to whole units. Example: price 0.99 with count 3 gives a
        // float near 297, which Math.round turns into 297.
        float moneyInYuan = gpGamePayParam.mItemPrice * gpGamePayParam.mItemCount * 100;
        int moneyInFen = Math.round(moneyInYuan);

        LogTool.i(TAG, "moneyInYuan=" + moneyInYuan);
        LogTool.i(TAG, "moneyInFen=" + moneyInFen);
        return moneyInFen;
    }

    /**
     * 计算商品需要支付的总金额
     *
     * @param gpGamePayParam sdk传过来的参数
     * @return 总金额：单位：元 保留两位小数
     */
    protected float getPayMoneyInYuan(GPSDKGamePayment gpGamePayParam) {
        float money = gpGamePayParam.mItemPrice * gpGamePayParam.mItemCount;
        LogTool.i(TAG, "money before round: " + money);
        // new BigDecimal takes the float's exact binary value widened to double, and setScale(2,
        // ROUND_HALF_UP) rounds that to two decimals. Example: price 6.5 with count 3 gives 19.5,
        // which stays 19.5.
        BigDecimal b = new BigDecimal(money);
        money = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        LogTool.i(TAG, "money " + money);
        return money;
    }

    /**
     * 计算商品需要支付的总金额
     *
     * @param gpGamePayParam sdk传过来的参数
     * @return 总金额：单位：元 保留两位小数
     */
    protected double getPayMoneyInYuanDouble(GPSDKGamePayment gpGamePayParam) {
        // Same rounding as getPayMoneyInYuan, but the product is held and returned as a double.
        double money = gpGamePayParam.mItemPrice * gpGamePayParam.mItemCount;
        LogTool.i(TAG, "money before round: " + money);
        BigDecimal b = new BigDecimal(money);
        money = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        LogTool.i(TAG, "money " + money);
        return money;
    }

    /**
     * 从meta-data中读取key对应的值，依次尝试String、int、long
     *
     * @param resourceName
     * @return String形式的值
     */
    protected String getMetaValue(Bundle bundle, String resourceName) {
        // Starts as the empty string, which is what comes back when every lookup throws, for
        // example with a null bundle.
        String value = "";
        try {
            value = bundle.getString(resourceName);
        } catch (Exception e) {
            LogTool.i(TAG, "bundle getString key " + e.toString() + e.getMessage());
        }
        // A null or empty String falls through to the int lookup, and anything but an int on to
        // the long lookup. A missing key therefore comes back as "0" from getLong and not as "".
        if (TextUtils.isEmpty(value)) {
            try {
                int paramInt = bundle.getInt(resourceName);
                // getInt returns 0 for non-Integer values, so the instanceof check uses the number
                // only when the stored value really is an Integer. Example: an Integer 12345
                // yields "12345", while a Long falls through to the next step.
                if (bundle.get(resourceName) instanceof Integer) {
                    value = String.valueOf(paramInt);
                }
            } catch (Exception e) {
                LogTool.i(TAG, "bundle getInt key " + e.toString() + e.getMessage());
            }
        }

        if (TextUtils.isEmpty(value)) {
            try {
                // Reached for Long values and anything the earlier steps left empty; a stored Long
                // 9000000000 comes back as its decimal string.
                long l = bundle.getLong(resourceName);
                value = String.valueOf(l);
            } catch (Exception e) {
                LogTool.i(TAG, "bundle getLong key " + e.toString() + e.getMessage());
            }
        }
        return value;
    }
}
