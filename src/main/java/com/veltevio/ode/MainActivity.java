/*
 * Connects the game's native layer, reached through BaseActivity hooks and JNIDelegate, to the SDK
 * obtained from GPApiFactory. onSetConfig fills Config and starts SDK init. The init observer
 * records success, registers the inner-event observer and starts any login requested too early.
 * Login, pay and inner-event results become JSON strings or event names, which are posted to the
 * GL thread before JNIDelegate is called. invokeLog maps game log types onto player-info uploads,
 * and each Android lifecycle callback is forwarded to the SDK after the superclass runs.
 */
package com.veltevio.ode;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.ode.constant.Constant;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Set only by an init callback with code 0; onGoLogin and invokeLog check it before calling
     * the SDK.
     */
    private boolean mIsInitSuc = false;
    /**
     * Set when onGoLogin arrives before init has succeeded, so that the init callback can start
     * the deferred login itself.
     */
    private boolean mNeedLoginAfterInitSuc = false;

    /**
     * Reads the init result code: 0 is success, 1 a network error, 2 a configuration error and 3 a
     * required game update. Other codes fall to the empty default. Only code 0 changes any state.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

        @Override
        public void onInitFinish(final GPSDKInitResult initResult) {
            LogUtil.log("GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            LogUtil.log("loginToken" + GPApiFactory.getGPApi().getLoginToken());
            switch (initResult.mInitErrCode) {
                case 0:
                    LogUtil.log("初始化回调:初始化成功");
                    mIsInitSuc = true;

                    // The inner-event observer is registered only once init has succeeded.
                    GPApiFactory.getGPApi().setSDKInnerEventObserver(mInnerEvent);
                    // Completes a login that onGoLogin requested while init was still pending,
                    // using the same user observer, which later dismisses the progress dialog.
                    if (mNeedLoginAfterInitSuc) {
                        GPApiFactory.getGPApi().login(getApplication(), mUserObsv);
                    }
                    break;

                case 1:
                    LogUtil.log("初始化回调:初始化网络错误");
                    show("网络错误，初始化失败");
                    break;
                case 2:
                    LogUtil.log("初始化回调:初始化配置错误");
                    break;
                case 3:
                    LogUtil.log("初始化回调:游戏需要更新");
                    show("游戏需要更新，初始化失败");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * SDK logout and account switch both dispatch the same Lua event, posted through
     * runOnGLThread, so the game handles the two cases in one place.
     */
    private IGPSDKInnerEventObserver mInnerEvent = new IGPSDKInnerEventObserver() {
        @Override
        public void onSdkLogout() {
            LogUtil.log("内部切换账号接口:onSdkLogout");
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegate.luaEventDispatch("onActivityRerun_FLPlatform");
                }
            });
            //游戏需要用户主动切换回游戏的登陆界面，SDk即将通知平台用户在SDK中已古登出
        }

        @Override
        public void onSdkSwitchAccount() {
            LogUtil.log("内部切换账号接口:onSdkSwitchAccount");
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegate.luaEventDispatch("onActivityRerun_FLPlatform");
                }
            });
            //游戏需要用户主动切换回游戏的登陆界面，SDk即将通知平台用户在SDK中已经切换了另一个账号
        }
    };

    // 登录回调,若登录成功则可以获取用户信息
	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {
			// Runs before the result code is checked, so the dialog opened by onGoLogin closes on
			// success and on failure alike.
			dismissProgressDialog();
			switch (result.mErrCode) {
			case 0:
				LogUtil.log("登录回调:登录成功");

				//登录成功，可进入后续游戏流程
                JSONObject ret = new JSONObject();
                // Builds an object like {"username":…,"suid":…,"verifyToken":…} from the SDK's
                // current session. A JSONException is only printed, and any keys already set are
                // still sent.
                try {
                    ret.put("username", GPApiFactory.getGPApi().getAccountName());
                    ret.put("suid", GPApiFactory.getGPApi().getLoginUin());
                    ret.put("verifyToken", GPApiFactory.getGPApi().getLoginToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String temp = ret.toString();

                // temp is final so the Runnable can capture it. loginCallback then runs on the GL
                // thread, not on the SDK callback's thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JNIDelegate.loginCallback(temp);
                    }
                });

				break;
			// Code 1 and any other nonzero code only log, and the native layer gets no login
			// callback for them.
			case 1:
					LogUtil.log("登录回调:登录失败");
				break;
			default:
				break;
			}
		}
	};

    private IGPExitObsv mExitObsv = new IGPExitObsv() {
		
		@Override
		public void onExitFinish(GPExitResult exitResult) {
		
            // Only result code 1 calls chuKongSDK.JNI_exitGame; any other code does nothing.
            switch (exitResult.mResultCode) {
            case 1:
            	chuKongSDK.JNI_exitGame();
            	break;
            }
		}
	};

    private IGPPayObsv mPayObsv = new IGPPayObsv() {

        @Override
        public void onPayFinish(final GPPayResult payResult) {
            // A null result is dropped, so no purchase callback reaches the native layer for it.
            if (payResult == null)
                return;
            showPayResult(payResult);
        }
    };

    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The upload result is only logged, after being posted to the UI thread; code 0 counts
            // as success.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        LogUtil.log("上报数据回调:成功");
                    } else {
                        LogUtil.log("上报数据回调:失败");
                    }

                }
            });
        }
    };

	/**
	 * Turns the SDK pay code into a message for show and a number for the native layer: 0 for
	 * codes 0 and 7, -2 for code 4 and -1 for every other code. For example, code 7 logs a
	 * background-success message and sends {"payResult":0}.
	 */
	void showPayResult(GPPayResult payResult) {
        // Starts empty and gets exactly one message appended by the matching case.
        String info = "";
        int payResultValue = -1;

        switch (payResult.mErrCode) {
            case 0:
                LogUtil.log("支付回调:购买成功");
                info += "succ";
                payResultValue = 0;
                break;
            case 1:// 由于各种各样的原因被限制不能进行充值
                LogUtil.log("支付回调:用户被限制");
                info += "用户被限制";
                break;
            case 2:// 用户没钱
                LogUtil.log("支付回调:余额不足");
                info += "余额不足";
                break;
            case 3:// 下发的订单号已经使用
                LogUtil.log("支付回调:该订单已经完成");
                info += "该订单已经完成";
                break;
            case 4:// 用户取消付钱
                LogUtil.log("支付回调:用户取消");
                info += "用户取消";
                payResultValue = -2;
                break;
            case 5:
                LogUtil.log("支付回调:服务器错误");
                info += "服务器错误";
                break;
            case 6:
                LogUtil.log("支付回调:后台正在轮循购买");
                info += "后台正在轮循购买";
                break;
            case 7:
                LogUtil.log("支付回调:后台购买成功");
                info += "后台购买成功";
                payResultValue = 0;
                break;
            case 8:
                LogUtil.log("支付回调:后台购买超时");
                info += "后台购买超时";
                break;
            case 9:
                LogUtil.log("支付回调:登录态失效");
                info += "登录态失效";
                break;
            case 1000:
                LogUtil.log("支付回调:其他错误");
                info += "其他错误";
                break;
            case -1:
                LogUtil.log("支付回调:无登陆");
                info += "无登陆";
                break;
            case -2:
                LogUtil.log("支付回调:参数错误");
                info += "参数错误";
                break;
            // Unknown codes append the result's toString, so the message carries the raw result.
            default:
                LogUtil.log("支付回调:未知错误 " + payResult.toString());
                info += "fail ";
                info += payResult.toString();
                break;
        }

        show(info);

        JSONObject ret = new JSONObject();
        try {
            // Only the numeric value crosses to the native layer; the message text stays on the
            // Java side.
            ret.put("payResult", payResultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String temp = ret.toString();

        // Delivered on the GL thread, the same way as the login callback.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.purchaseCallback(temp);
            }
        });

    }


    public static void show(String msg) {
    }

    @Override
    public void onSetConfig() {
        //setting当前工程的模块名字以及游戏唯一标识符
        Config.CURRENT_PATH = Constant.CURRENT_PATH;
        Config.AGENT_CODE = Constant.AGENT_CODE;
        // The sub-agent code comes from the SDK's channel name, which is read before initSdk is
        // called.
        Config.SUB_AGENT_CODE = GPApiFactory.getGPApi().getChannelName();
        Config.DEFAULT_LANGUAGE = "1";

        //设置日志开关
        GPApiFactory.getGPApi().setLogOpen(Constant.GLOBAL_DEBUG_FLAG);


        /*
         * 参数一：context
         * 参数二：KEY
         * 参数三：SECRET
         * 参数四：初始化回调接口IGPSDKInitObsv
         */
        GPApiFactory.getGPApi().initSdk(this, Constant.KEY, Constant.SECRET, mInitObsv);
    }

    @Override
    public void onGoLogin() {
        //若登登录回调时，对登录结果进行处理时需要前台直接操作UI，则可参考此处代码
        showProgressDialog();
        // Without a successful init, the dialog stays up and the login waits for mInitObsv to run
        // it.
        if (mIsInitSuc)
            GPApiFactory.getGPApi().login(getApplication(), mUserObsv);
        else {
            mNeedLoginAfterInitSuc = true;
            LogUtil.log("请在初始化成功后再调用登录");
        }
    }

    @Override
    public void onGoLogout() {
        //注销当前平台用户
        GPApiFactory.getGPApi().logout();
    }

    /**
     * Same call as onGoLogout; this method only requests the SDK logout.
     */
    @Override
    public void onGoSwitchUser() {
        //部分平台用户切换需要先登出平台用户再重新拉出登录界面
        GPApiFactory.getGPApi().logout();
    }

    @Override
    public boolean onExitGameDialog() {
        //返回值为是否跳过游戏的退出询问框
        GPApiFactory.getGPApi().exit(mExitObsv);
        return true;
    }

    @Override
    public void onExitGame() {
    }

    @Override
    public void onGoPurchase(String cfg) {
        try {
            // cfg is a JSON object such as
            // {"itemId":"p1","itemPrice":"1.00","itemOriginPrice":"1.00","count":"1","rate":"10",…}.
            // Any missing key becomes an empty string through optString.
            JSONObject serverPayInfo = new JSONObject(cfg);

            String productId = serverPayInfo.optString("itemId");
            String amount = serverPayInfo.optString("itemPrice"); // RMB, such as 1.00
            String productNum = serverPayInfo.optString("count");
            String serialnum = serverPayInfo.optString("orderId");

            String itemOriginPrice = serverPayInfo.optString("itemOriginPrice");
            String itemName = serverPayInfo.optString("itemName");
            String itemDesc = serverPayInfo.optString("itemDesc");
            String extraInfo = serverPayInfo.optString("reserved");

            //玩家信息
            String playerId = serverPayInfo.optString("playerId");
            String playerName = serverPayInfo.optString("name");
            String serverId = serverPayInfo.optString("serverId");
            String serverName = serverPayInfo.optString("serverName");
            String rate = serverPayInfo.optString("rate");


            GPSDKGamePayment payParam = new GPSDKGamePayment();

            payParam.mItemName = itemName;
            payParam.mPaymentDes = itemDesc;
            // Prices and rate are parsed as floats and count as an int. Only JSONException is
            // caught, so an empty or non-numeric value throws NumberFormatException out of this
            // method before buy is reached.
            payParam.mItemPrice = Float.parseFloat(amount);
            payParam.mItemOrigPrice = Float.parseFloat(itemOriginPrice);
            payParam.mItemCount =  Integer.parseInt(productNum);
            payParam.mCurrentActivity = this;
            payParam.mSerialNumber = serialnum;
            payParam.mItemId = productId;
            payParam.mReserved = extraInfo;
            payParam.mPlayerId = playerId;
            payParam.mPlayerNickName = playerName;
            payParam.mServerId = serverId;
            payParam.mServerName = serverName;
            payParam.mRate = Float.parseFloat(rate);


            // The outcome arrives in mPayObsv, which passes it on to showPayResult.
            GPApiFactory.getGPApi().buy(payParam, mPayObsv);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowTool(String pos) {
    }

    @Override
    public void invokeLog(String info) {
        // Player info is uploaded only after init has succeeded. The base class receives every log
        // either way.
        if (mIsInitSuc) {
            try {
                JSONObject logInfo = new JSONObject(info);
                // getInt throws JSONException when type is missing or not numeric, which skips the
                // upload but not the super call.
                int type = logInfo.getInt("type");
                int guopanInfoType = 0;
                // 游戏日志类型转换为果盘用户信息类型
                switch (type) {
                    case 20: // 创建角色
                        guopanInfoType = 102;
                        break;
                    case 30: // 角色升级
                        guopanInfoType = 100;
                        break;
                    case 40: // 进入游戏
                        guopanInfoType = 103;
                        break;
                    case 50: // 角色退出
                        guopanInfoType = 101;
                        break;
                }

                String playerLevel = logInfo.optString("level");
                String playerId = logInfo.optString("playerId");
                String playerName = logInfo.optString("name");

                String serverId = logInfo.optString("serverId");
                String serverName = logInfo.optString("serverName");
                String vipLevel = logInfo.optString("vipLevel");
                String extraInfo = logInfo.optString("partyName");


                GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();

                playerInfo.mGameLevel = playerLevel;
                playerInfo.mPlayerId = playerId;
                playerInfo.mPlayerNickName = playerName;
                playerInfo.mServerId = serverId;
                playerInfo.mServerName = serverName;
                // Balance is always reported as 0, and the log's partyName fills mPartyName.
                playerInfo.mBalance = 0;
                playerInfo.mGameVipLevel = vipLevel;
                playerInfo.mPartyName = extraInfo;
                playerInfo.mType = guopanInfoType;


                //上报游戏用户数据
                GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, mGPUploadPlayerInfoObsv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs whether the upload happened, was skipped or failed to parse.
        super.invokeLog(info);
    }

	
	/********************************游戏自行补充************************************/
	//在Android的一些回调函数中分别调用SDK中对应的接口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override calls super first and then forwards the same event, with this
        // activity, to the SDK.
        super.onCreate(savedInstanceState);
        GPApiFactory.getGPApi().onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GPApiFactory.getGPApi().onNewIntent(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GPApiFactory.getGPApi().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GPApiFactory.getGPApi().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GPApiFactory.getGPApi().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GPApiFactory.getGPApi().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GPApiFactory.getGPApi().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GPApiFactory.getGPApi().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are passed on to the SDK unchanged, along with the intent.
        GPApiFactory.getGPApi().onActivityResult(this, requestCode, resultCode, data);

    }
}
