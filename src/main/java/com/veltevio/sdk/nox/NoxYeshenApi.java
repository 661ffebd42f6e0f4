/*
 * Adapts the NoxSDKPlatform SDK to the IBridgeApi contract. A lazily built singleton reads the app
 * id and key from manifest meta-data, and initSdk hands them to NoxSDKPlatform.init; login,
 * relogin, pay, player-info and logout calls are forwarded to the platform instance. Platform
 * callbacks carry integer status codes, which toGPSDKInitResult and toGPPayResult turn into the
 * bridge's result objects before observers are told. The mIsInitOk flag, set inside the init
 * callback, gates pause, resume and destroy forwarding. The init callback also registers the
 * listener that turns a platform-side logout into notifySDKLogoutSuccess.
 */
package com.veltevio.sdk.nox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.ToastUtils;

import java.math.BigDecimal;

public class NoxYeshenApi extends IBridgeApi {

    /**
     * Manifest meta-data keys read once, in the constructor, for the platform app id and key.
     */
    private static final String META_KEY_YESHEN_APPID = "yeshen_appid";
    private static final String META_KEY_YESHEN_APPKEY = "yeshen_appkey";

    private static NoxYeshenApi instance;
    private String mYeshenAppId = "";
    private String mYeshenAppkey = "";

    /**
     * Becomes true when the init callback runs, whatever status it reports, and is never set back
     * to false here.
     */
    private boolean mIsInitOk = false;

    /**
     * With no bundle, both credentials stay empty and gp_pid is not assigned. Bundle.getString
     * returns null for a missing key, so a bundle without these entries leaves the fields null
     * rather than empty. The key is logged only as present or absent.
     */
    private NoxYeshenApi() {
        Bundle bundle = ManifestUtils.getManifestMetaData();
        if (null != bundle) {
            gp_pid = bundle.getInt("gp_pid");
            mYeshenAppId = bundle.getString(META_KEY_YESHEN_APPID);
            mYeshenAppkey = bundle.getString(META_KEY_YESHEN_APPKEY);
            LogTool.i("IBridgeApi", "mYeshenAppId " + mYeshenAppId);
            LogTool.i("IBridgeApi", "mYeshenAppkey set: " + (mYeshenAppkey != null));
        }
    }

    /**
     * Double-checked creation: the outer check skips the lock once instance exists, and the inner
     * check stops two threads that both saw null from building two instances.
     */
    public static NoxYeshenApi getInstance() {
        if (null == instance) {
            synchronized (NoxYeshenApi.class) {
                if (null == instance) {
                    instance = new NoxYeshenApi();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the pay status, passed as the first vararg and unboxed to int, to mErrCode: 0 gives 0,
     * 1509 gives 4, 1510 gives -2, 1502 gives 6, and any other status gives 5. For example, status
     * 1503, which buy logs as a failed purchase, yields 5. Calling it with no arguments or a
     * non-Integer first argument throws.
     */
    @Override
    protected GPPayResult toGPPayResult(Object... simplifyResult) {
        GPPayResult gpPayResult = new GPPayResult();
        int status = (int) simplifyResult[0];
        switch (status) {
            case 0:
                gpPayResult.mErrCode = 0;
                break;
            case 1509:
                gpPayResult.mErrCode = 4;
                break;
            case 1510:
                gpPayResult.mErrCode = -2;
                break;
            case 1502:
                gpPayResult.mErrCode = 6;
                break;
            default:
                gpPayResult.mErrCode = 5;
                break;
        }

        return gpPayResult;
    }

    /**
     * The appID and appKey arguments are ignored; the credentials come from the manifest values
     * read in the constructor.
     */
    @Override
    public void initSdk(Context context, String appID, String appKey, final IGPSDKInitObsv iInitObsv) {
        KSAppEntity ksAppEntity = new KSAppEntity();
        ksAppEntity.setAppId(mYeshenAppId);
        ksAppEntity.setAppKey(mYeshenAppkey);

        NoxSDKPlatform.init(ksAppEntity, context, new OnInitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> initEvent) {
                int status = initEvent.getStatus();
                LogTool.i("IBridgeApi", "夜神初始化完成，状态：" + status);
                String message = initEvent.getMessage();
                LogTool.i("IBridgeApi", "夜神初始化完成，msg：" + message);

                // The observer may be null; when present, it gets the init status mapped by
                // toGPSDKInitResult.
                if (null != iInitObsv) {
                    iInitObsv.onInitFinish(toGPSDKInitResult(initEvent.getStatus()));
                }

                // Set after the observer is told and for any status, so lifecycle forwarding is
                // enabled even when init reports a failure status.
                mIsInitOk = true;

                // 注册退出监听
                final NoxSDKPlatform sdkPlatform = NoxSDKPlatform.getInstance();
                sdkPlatform.registerLogoutListener(new OnLogoutListener() {
                    @Override
                    public void finish(NoxEvent<KSUserEntity> logoutEvent) {
                        notifySDKLogoutSuccess();
                    }
                });
            }
        });
    }

    /**
     * Only logs the outcome; unlike the listener registered during init, it does not call
     * notifySDKLogoutSuccess.
     */
    @Override
    public void logout() {
        NoxSDKPlatform platform = NoxSDKPlatform.getInstance();
        platform.noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> logoutEvent) {
                int status = logoutEvent.getStatus();
                LogTool.i("IBridgeApi", "注销,状态码：" + status);
                LogTool.i("IBridgeApi", "注销,msg：" + logoutEvent.getMessage());
            }
        });
    }

    /**
     * Converts a yuan amount string to fen by exact BigDecimal multiplication by 100, after which
     * longValue drops any fraction: "12.34" gives 1234, and "0.005" gives 0.5, truncated to 0. A
     * null string throws NullPointerException and a non-numeric one NumberFormatException.
     */
    public static Long convertMoneyToLong(String money) {

        BigDecimal totalFee = new BigDecimal(money);
        BigDecimal fen = new BigDecimal("100");
        //BigDecimal 的乘法运算
        BigDecimal rest = totalFee.multiply(fen);
        //保留0位小数并转换成long类型
        return rest.longValue();
    }

    /**
     * Maps the init status: 1005 gives mInitErrCode 0; 1004, logged by handleLoginResult as
     * initialization still in progress, leaves the field at whatever GPSDKInitResult starts it at;
     * every other status gives 1.
     */
    @Override
    protected GPSDKInitResult toGPSDKInitResult(Object... simplifyResult) {
        GPSDKInitResult gpsdkInitResult = new GPSDKInitResult();
        int status = (int) simplifyResult[0];
        switch (status) {
            case 1005:
                gpsdkInitResult.mInitErrCode = 0;
                break;
            case 1004:
                break;
            default:
                gpsdkInitResult.mInitErrCode = 1;
                break;
        }
        return gpsdkInitResult;
    }

    /**
     * The context argument is not passed on; the platform result goes to handleLoginResult
     * together with the observer.
     */
    @Override
    public void login(Context activity, final IGPUserObsv iLoginObsv) {
        NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> loginEvent) {
                handleLoginResult(loginEvent, iLoginObsv);
            }
        });
    }

    /**
     * The login starts inside the logout callback, whatever status the logout reports, so the new
     * login begins only after the logout has finished.
     */
    @Override
    public void reLogin(Context activity, final IGPUserObsv iUserObsv) {
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> ksUserEntityNoxEvent) {
                NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
                    @Override
                    public void finish(NoxEvent<KSUserEntity> loginEvent) {
                        handleLoginResult(loginEvent, iUserObsv);
                    }
                });
            }
        });
    }


    /**
     * Null fields become empty strings before sending, gender is always the fixed literal, and the
     * extra info is empty. The observer is told 0 straight after the call, because noxSendGameInfo
     * takes no listener here.
     */
    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo gpSdkPlayerInfo, IGPUploadPlayerInfoObsv iUploadPlayerInfoObsv) {
        String roleId = gpSdkPlayerInfo.mPlayerId;
        String roleName = gpSdkPlayerInfo.mPlayerNickName;
        String roleGrade = gpSdkPlayerInfo.mGameLevel;
        String roleGender = "女";
        String serverId = gpSdkPlayerInfo.mServerId;
        String serverName = gpSdkPlayerInfo.mServerName;

        String otherInfors = "";

        roleId = roleId == null ? "" : roleId;
        roleName = roleName == null ? "" : roleName;
        roleGrade = roleGrade == null ? "" : roleGrade;
        serverId = serverId == null ? "" : serverId;
        serverName = serverName == null ? "" : serverName;

        NoxSDKPlatform.getInstance().noxSendGameInfo(roleId, roleName, roleGrade, serverId, serverName, roleGender, otherInfors);
        notifyGuopanUploadInfoObsv(iUploadPlayerInfoObsv, 0);
    }

    /**
     * Only status 0 passes the uid, a string form of the uid as the user name, and the access
     * token to put3rdUserInfoInMap_simulateLogin, which also receives the observer. For every
     * other status the result is only logged and the observer is not called. The null checks on
     * object in those branches allow a failed event that carries no user entity.
     */
    protected void handleLoginResult(NoxEvent<KSUserEntity> loginEvent, IGPUserObsv iLoginObsv) {
        KSUserEntity object = loginEvent.getObject();
        if (loginEvent.getStatus() == 0) {
            String token = object.getAccessToken();
            String uid = object.getUid();
            // String concatenation turns a null uid into the text "null".
            String userName = object.getUid() + "";
            LogTool.i("IBridgeApi", "getLoginName " + object.getLoginName());
            LogTool.i("IBridgeApi", "getUserName " + object.getUserName());
            LogTool.i("IBridgeApi", "getName " + object.getName());
            LogTool.i("IBridgeApi", "getNickName " + object.getNickName());
            LogTool.i("IBridgeApi", "getUserType " + object.getUserType());
            LogTool.i("IBridgeApi", "toString " + object.toString());

            put3rdUserInfoInMap_simulateLogin(uid, userName, token, iLoginObsv);

        } else if (loginEvent.getStatus() == 1116) {
            LogTool.i("IBridgeApi", "登录取消,状态码：" + loginEvent.getStatus() + "," + (null == object ? "" : object.toString()));
        } else if (loginEvent.getStatus() == 1003) {
            LogTool.i("IBridgeApi", "未初始化,状态码：" + loginEvent.getStatus() + "," + (null == object ? "" : object.toString()));
        } else if (loginEvent.getStatus() == 1004) {
            LogTool.i("IBridgeApi", "正在初始化中,状态码：" + loginEvent.getStatus() + "," + (null == object ? "" : object.toString()));
        } else if (loginEvent.getStatus() == 1006) {
            LogTool.i("IBridgeApi", "初始化失败,状态码：" + loginEvent.getStatus() + "," + (null == object ? "" : object.toString()));
        } else {
            LogTool.i("IBridgeApi", "状态码：" + loginEvent.getStatus() + ",msg:" + loginEvent.getMessage() + ",obj:" + (null == object ? "" : object.toString()));
        }

    }

    /**
     * Builds the consume request from the payment: item name as title, description, serial number
     * as order id, and the reserved field as private info.
     */
    @Override
    public void buy(GPSDKGamePayment gpSdkGamePayment, final IGPPayObsv iGPPayObsv) {
        KSConsumeEntity ksConsumeEntity = new KSConsumeEntity();
        ksConsumeEntity.setGoodsTitle(gpSdkGamePayment.mItemName);
        ksConsumeEntity.setGoodsDesc(gpSdkGamePayment.mPaymentDes);
        ksConsumeEntity.setGoodsOrderId(gpSdkGamePayment.mSerialNumber);
        // getPayMoneyInFen is not defined in this class and comes from the bridge base class.
        long orderCoin = getPayMoneyInFen(gpSdkGamePayment);
        ksConsumeEntity.setOrderCoin(orderCoin); //元转换分
        ksConsumeEntity.setPrivateInfo(gpSdkGamePayment.mReserved);

        NoxSDKPlatform.getInstance().noxConsume(ksConsumeEntity, new OnConsumeListener() {
            @Override
            public void finish(NoxEvent<KSConsumeEntity> consumeEvent) {
                // Statuses 0 and 1509 are only logged; 1510, 1503 and any other status also show a
                // toast with the same text.
                if (consumeEvent.getStatus() == 0) {
                    String msg = "成功购买,status:" + consumeEvent.getStatus() + (null != consumeEvent.getObject() ? consumeEvent.getObject().toString() : "");
                    LogTool.i("IBridgeApi", msg);
                } else if (consumeEvent.getStatus() == 1510) {
                    String msg = "消费金额不合法,status:" + consumeEvent.getStatus() + (null != consumeEvent.getObject() ? consumeEvent.getObject().toString() : "");
                    LogTool.i("IBridgeApi", msg);
                    ToastUtils.show(msg);
                } else if (consumeEvent.getStatus() == 1509) {
                    String msg = "您取消了购买,status:" + consumeEvent.getStatus() + (null != consumeEvent.getObject() ? consumeEvent.getObject().toString() : "");
                    LogTool.i("IBridgeApi", msg);
                } else if (consumeEvent.getStatus() == 1503) {
                    String msg = "购买失败,status:" + consumeEvent.getStatus() + (null != consumeEvent.getObject() ? consumeEvent.getObject().toString() : "");
                    LogTool.i("IBridgeApi", msg);
                    ToastUtils.show(msg);
                } else {
                    String msg = "status:" + consumeEvent.getStatus() + (null != consumeEvent.getObject() ? consumeEvent.getObject().toString() : "");
                    LogTool.i("IBridgeApi", msg);
                    ToastUtils.show(msg);
                }

                // After the status-specific logging, the observer gets the result mapped by
                // toGPPayResult for every status.
                if (null != iGPPayObsv) {
                    iGPPayObsv.onPayFinish(toGPPayResult(consumeEvent.getStatus()));
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        return NoxSDKPlatform.getInstance().noxCheckLogin();
    }

    /**
     * This method and the pause and resume forwarders below call the platform only once the init
     * callback has set mIsInitOk; before that they only log.
     */
    @Override
    protected void innerOnActivityDestroy(Activity activity) {
        Log.i("IBridgeApi", "onDestroy");
        if (mIsInitOk) {
            NoxSDKPlatform.getInstance().noxDestroy();
        }

    }

    @Override
    protected void innerOnActivityPaused(Activity activity) {
        Log.i("IBridgeApi", "onPause");
        if (mIsInitOk) {
            NoxSDKPlatform.getInstance().noxPause();
        }
    }

    @Override
    protected void innerOnActivityResumed(Activity activity) {
        Log.i("IBridgeApi", "onResume");
        if (mIsInitOk) {
            NoxSDKPlatform.getInstance().noxResume();
        }
    }
}
