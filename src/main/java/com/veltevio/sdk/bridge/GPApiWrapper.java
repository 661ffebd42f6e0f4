/*
 * Gives callers one IGPApi entry point: it logs each call and then delegates to a bridge object
 * that the singleton constructor obtains by reflection. initSdk runs the bridge's own init on the
 * main looper and sets mHasInit on success; login runs that init first when needed and retries
 * failures. buy first posts the order details to a pay simulation request, and calls the bridge's
 * buy only when the server reports result 200; otherwise it reports a failed payment. mContext and
 * mHasInit are shared state: init and login write them, and buy reads them.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.DigitUtils;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.NetTimeUtils;
import com.veltevio.sdk.util.ReflectUtil;
import com.veltevio.sdk.util.ToastUtils;

import org.json.JSONObject;

/**
 * 包装器; 采用装饰器模式给各方法前后添加相应的行为, 比如日志等;
 *        GPApi代表对外的接口;
 *		IBridgeApi代表指定的某一SDK的接口;
 */
public class GPApiWrapper implements IGPApi {

	private static final String TAG = "GPApiWrapper";

	/**
	 * Bridge chosen at construction; it stays null when the meta-data is missing or the reflective
	 * call fails.
	 */
	private IBridgeApi mBase;

	/**
	 * Last context given to initSdk, login or reLogin; buy falls back to the current activity and
	 * keeps it when this is still null.
	 */
	private Context mContext;

	/**
	 * Set true only by a successful init callback; after that, initSdk reports code 0 at once
	 * without calling the bridge again.
	 */
	private boolean mHasInit = false;

	private static GPApiWrapper instance;

	private GPApiWrapper() {

		try {
			// The meta-data supplies the bridge class name under THIRD_SDK_API_CLASS_NAME.
			Bundle metaData = ManifestUtils.getManifestMetaData();

			//初始化时间偏移
			NetTimeUtils.initNetTime();

			if (null != metaData) {
				// Calls that class's static getInstance with null arguments, so the class must
				// offer such a method returning an IBridgeApi.
				mBase = (IBridgeApi) ReflectUtil.invokeMethod(
						metaData.getString("THIRD_SDK_API_CLASS_NAME"),
						"getInstance", null);
			}
		}catch (Exception e){
			// The exception is only printed, and mBase keeps whatever value it had.
			e.printStackTrace();
		}
	}

	public static GPApiWrapper getInstance() {
		if (instance == null) {
			synchronized (GPApiWrapper.class) {
				// Checked again inside the lock so that two threads passing the first check
				// together still create a single wrapper.
				if (instance == null)
					instance = new GPApiWrapper();
			}
		}
		return instance;
	}


	@Override
	public String getVersion() {
		Log.i(TAG, "getVersion");
		return mBase.getVersion();
	}

	@Override
	public void setLogOpen(boolean isOn) {
		Log.i(TAG, "setLogOpen");
		mBase.setLogOpen(isOn);
	}

	@Override
	public void initSdk(final Context context, String cpAppID, String cpAppKey, final IGPSDKInitObsv obsv) {
		Log.i(TAG, "initSdk");

		// Config is filled before the bridge init so that later code, including login's deferred
		// init, sees the caller's ids.
		if (!mHasInit){
			mContext = context;
			Config.CP_APP_ID = cpAppID;
			Config.CP_APP_KEY = cpAppKey;
			mBase.initBridge(ApplicationUtils.getApplication());

			initOnMainUIThread(mBase,context,cpAppID,cpAppKey,obsv);

		}else {
			GPSDKInitResult gpsdkInitResult = new GPSDKInitResult();
			gpsdkInitResult.mInitErrCode = 0;
			obsv.onInitFinish(gpsdkInitResult);
		}

	}

	private void initOnMainUIThread(final IBridgeApi base, final Context context, final String appid, final String appkey, final IGPSDKInitObsv obsv) {

		// The init is posted even when the caller is already on the main thread, so the observer
		// always runs after initSdk has returned.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				base.initSdk(context, appid, appkey, new IGPSDKInitObsv() {
					@Override
					public void onInitFinish(GPSDKInitResult initResult) {
						// Only code 0 counts as success; any other code passes this same observer
						// back to the bridge, so init retries immediately, with no delay or limit,
						// and the caller's observer never sees a failure.
						if (initResult.mInitErrCode == 0){
							mHasInit = true;
							obsv.onInitFinish(initResult);
						}else {
							// 如果初始化失败, 则再次尝试初始化;
							base.initSdk(context, appid, appkey, this);
						}
					}
				});
			}
		});
	}

	@Override
	public boolean isLogin() {
		Log.i(TAG, "isLogin");
		return mBase.isLogin();
	}

	@Override
	public String getLoginToken() {
		Log.i(TAG, "getLoginToken");
		return mBase.getLoginToken();
	}

	@Override
	public String getLoginUin() {
		Log.i(TAG, "getLoginUin");
		return mBase.getLoginUin();
	}

	@Override
	public void logout() {
		Log.i(TAG, "logout");
		mBase.logout();
	}

	@Override
	public void login(final Context context, final IGPUserObsv obsv) {
		Log.i(TAG, "login");

		/**
		 * 包装IBridgeApi对象的回调; 用于处理重试的情况;
		 * 失败时2秒后重新走login;
		 */
		final IGPUserObsv igpUserObsv = new IGPUserObsv() {
			@Override
			public void onFinish(final GPUserResult result) {
				// Error code 1 reruns login after 2000 ms, with this wrapper as the new caller
				// observer. Each retry therefore wraps the previous observer, and any non-1 result
				// travels back through the chain of wrappers to obsv.
				if (result.mErrCode == 1){
					final IGPUserObsv o = this;
					Handler handler = new Handler(context.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							login(context,o);
						}
					},2000);

				}else {
					obsv.onFinish(result);
				}
			}
		};

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mContext = context;

				// Chooses login when the bridge has no session and reLogin otherwise; both receive
				// the activity tracked by ActivityLifeCycleHelper, not the given context.
				if (!mBase.isLogin()) {
					mBase.login(ActivityLifeCycleHelper.getCurrentActivity(), igpUserObsv);
				} else {
					mBase.reLogin(ActivityLifeCycleHelper.getCurrentActivity(), igpUserObsv);
				}
			}
		};
		if (mHasInit){
			runnable.run();
		}else {
			// Before init, this uses the ids that an earlier initSdk stored in Config and runs the
			// login only after init succeeds.
			initSdk(context, Config.CP_APP_ID, Config.CP_APP_KEY,new IGPSDKInitObsv() {
				@Override
				public void onInitFinish(GPSDKInitResult initResult) {
					if (initResult.mInitErrCode == 0){
						mHasInit = true;
						runnable.run();
					}else {
						GPUserResult gpUserResult = new GPUserResult();
						// An init failure is fed to the wrapper observer as code 1, which
						// schedules the 2-second login retry.
						gpUserResult.mErrCode = 1;
						igpUserObsv.onFinish(gpUserResult);
					}
				}
			});
		}
	}

	@Override
	public void login(Activity context, IGPUserObsv obsv) {
		// The cast selects the Context overload; without it this method would call itself
		// endlessly.
		login((Context)context,obsv);
	}

	@Override
	public void reLogin(Context context, IGPUserObsv obsv) {
		Log.i(TAG, "reLogin");
		mContext = context;
		// Like login, this hands the bridge the current activity rather than the given context.
		mBase.reLogin(ActivityLifeCycleHelper.getCurrentActivity(), obsv);
	}

    /**
     * @see IGPApi#buy(com.veltevio.sdk.access.GPSDKGamePayment, com.veltevio.sdk.access.IGPPayObsv)
     */
	@Override
	public void buy(final GPSDKGamePayment payParam, final IGPPayObsv obsv) {

		Log.i(TAG, "buy " + payParam.toString());

		// With no stored context and no current activity, buy returns without ever calling obsv.
		if (mContext == null) {
			mContext = ActivityLifeCycleHelper.getCurrentActivity();
			if (mContext == null) {
				Log.i("IBridgeApi", "下单失败" +" is *NULL*");
				return;
			}
		}

		try {
			// 模拟(拦截)支付
			JSONObject extendedInfo = new JSONObject();
			extendedInfo.put("partner_id", mBase.getThirdPartnerId());
			extendedInfo.put("appid", Config.CP_APP_ID);
			extendedInfo.put("cp_order_no", payParam.mSerialNumber);
			extendedInfo.put("item_id", payParam.mItemId);
			// Bridges that want whole amounts get values rounded up from the raw figures. For
			// example, price 6.3 and count 2 give item_price "7" and money "13", the ceiling of
			// 12.6, not 7 × 2.
			if(mBase.isBuyMoneyInteger()){
				extendedInfo.put("item_price", String.valueOf((int)Math.ceil(payParam.mItemPrice)));
				extendedInfo.put("money",
						String.valueOf((int)Math.ceil(payParam.mItemPrice*payParam.mItemCount)));
			}else{
				// Otherwise both amounts are formatted by DigitUtils, with money also computed
				// from the unrounded product.
				extendedInfo.put("item_price", DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice));
				extendedInfo.put("money",
						DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice*payParam.mItemCount));
			}
			extendedInfo.put("item_count", payParam.mItemCount);
			// The player id comes from the bridge's map data under the key gp_3rd_uin.
			extendedInfo.put("game_uin", mBase.getMapData("gp_3rd_uin"));

			JSONObject reserverdExtendObject = new JSONObject();
			reserverdExtendObject.put("item_name", payParam.mItemName);
			// A null or empty description is replaced and written back into payParam, so the
			// bridge's later buy sees it too.
			if (TextUtils.isEmpty(payParam.mPaymentDes)) {
				payParam.mPaymentDes = "购买商品"; // 自动补一个描述;
			}
			reserverdExtendObject.put("item_des", payParam.mPaymentDes);
			reserverdExtendObject.put("reserved", payParam.mReserved);

			// 第三方行为注入
			mBase.injectMoreParamsToPaySimulation(reserverdExtendObject);

			// step 1: 如果某个sdk需要在下单之前修改原始参数，则覆盖该方法，有sdk来自行处理;
			mBase.hackOriginalParamsInPaySimulation(extendedInfo, payParam);

			// The reserved object is serialized only after both bridge hooks have run, so fields
			// they added are included; hackOriginalParamsInPaySimulation may also have changed the
			// top-level object.
			extendedInfo.put("reserved", reserverdExtendObject.toString());

			// The request body is the UTF-8 bytes of the JSON text.
			GPServerRequest.paySimulationRequest(mContext, extendedInfo
							.toString().getBytes("utf-8"),
					new IProtoRequestListener() {

						@Override
						public void onNetException() {
							Log.i("IBridgeApi", "模拟下单失败");
							// Failure results are posted to payParam.mCurrentActivity, so that
							// activity must be set; obsv then runs on its UI thread.
							payParam.mCurrentActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									obsv.onPayFinish(toGPPayResult(false));
								}
							});

						}

						@Override
						public void onSuccess(int cmdName, Object obj) {

							try {
								Log.i("IBridgeApi", "payResp json: \n"
										+ (String) obj);

								// The response must be a JSON string with a function_res object;
								// if it is missing or malformed, the catch below fails the
								// purchase.
								JSONObject json = new JSONObject((String) obj);
								JSONObject functionResultObject = json.getJSONObject("function_res");

								// Only result 200 lets the real purchase go ahead; a missing
								// result is treated as failure.
								if (functionResultObject.has("result")
										&& functionResultObject.getInt("result") == 200) {

									Log.i("IBridgeApi", "模拟下单成功");
									// Optional order data and the notify URL are handed to the
									// bridge before its buy runs, so the bridge can use them.
									if(functionResultObject.has("partner_order_res")){
										JSONObject extDataJSONObject = functionResultObject.getJSONObject("partner_order_res");
										if(extDataJSONObject.has("data")){
											mBase.setPayJsonExt(extDataJSONObject.getString("data"));
										}

										if(extDataJSONObject.has("notify_url")){
											mBase.setNotifyUrl(extDataJSONObject.getString("notify_url"));
										}
									}

									payParam.mCurrentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The bridge receives the caller's obsv directly, so
											// the final payment result comes from the bridge and
											// not from this wrapper.
											mBase.buy(payParam, obsv);
										}
									});
								} else {
									Log.i("IBridgeApi", "模拟下单失败 "
											+ (functionResultObject.has("msg") ? functionResultObject.get("msg") : ""));
									// The server message is shown as a toast only when logging is
									// enabled.
									if (CheckList.isLogOpen){
										ToastUtils.show(functionResultObject.has("msg") ? "" + functionResultObject.get("msg") : "");
									}

									payParam.mCurrentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											obsv.onPayFinish(toGPPayResult(false));

										}
									});

								}

							} catch (Exception e) {

								// A parse error in the response fails the purchase.
								Log.i("IBridgeApi", "模拟下单失败" + e.getMessage());

								e.printStackTrace();
								payParam.mCurrentActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										obsv.onPayFinish(toGPPayResult(false));
									}
								});

							}

						}

						@Override
						public void onFailure(int request, Object obj) {

							Log.i("IBridgeApi", "模拟下单失败");
							payParam.mCurrentActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									obsv.onPayFinish(toGPPayResult(false));
								}
							});

						}

					});

		}catch (Exception e) {
			// This catch covers JSON building, the encoding step and any exception thrown
			// synchronously by the request call.
			Log.i("IBridgeApi", "支付失败" + e.getMessage());
			e.printStackTrace();
			payParam.mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					obsv.onPayFinish(toGPPayResult(false));
				}
			});

		}

	}

	@Override
	public void createPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
		Log.i(TAG, "createPlayerInfo " + gpsdkPlayerInfo.toString());
		// Overwrites the caller's mType with 102; otherwise this is the same as uploadPlayerInfo.
		gpsdkPlayerInfo.mType = 102;
		mBase.uploadPlayerInfo(gpsdkPlayerInfo, obsv);
	}

	@Override
	public void uploadPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
		Log.i(TAG, "uploadPlayerInfo " + gpsdkPlayerInfo.toString());
		mBase.uploadPlayerInfo(gpsdkPlayerInfo, obsv);
	}

	@Override
	public String getAccountName() {
		Log.i(TAG, "getAccountName");

		return mBase.getAccountName();
	}

	@Override
	public void exit(IGPExitObsv obsv) {
		Log.i(TAG, "exit");
		mBase.exit(obsv);
	}

	@Override
	public void configure(int config) {
    	mBase.configure(config);
	}

	@Override
	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver innerEventObserver) {
		Log.i(TAG, "setSDKInnerEventObserver");
		mBase.setSDKInnerEventObserver(innerEventObserver);
	}

	/**
	 * 获取渠道名; 定义在AndroidManifest.xml的meta-data中;
	 */
	@Override
	public String getChannelName() {

		Log.i(TAG, "getChannelName");
		// The default stays when the meta-data bundle is null, has no such key, or reading it
		// throws.
		String channelName = "guopan";
		try {
			Bundle metaData = ManifestUtils.getManifestMetaData();
			if (null != metaData) {
				// A stored value replaces the default "guopan" only when the key is present.
				channelName = metaData.getString("GP_CHANNEL_NAME", channelName);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return channelName;
	}

	@Override
	public void onNewIntent(Activity activity) {
		Log.i(TAG, "onNewIntent");
		mBase.onNewIntent(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		mBase.onActivityResult(activity,requestCode, resultCode, data);
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
		mBase.onStart(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
		mBase.onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
		mBase.onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
		mBase.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
		mBase.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
		mBase.onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
		mBase.onStop(activity);
	}

	/////////////////////////// internal use //////////////////////////////////////////////////////////////////

	/**
	 * 根据第一个参数(是否成功)生成支付结果; 成功为0, 失败为1000;
	 */
	protected GPPayResult toGPPayResult(Object... isSuccess) {

		GPPayResult gpPayResult = new GPPayResult();
		// Only the first argument is read; it must be a Boolean, and an empty argument list throws
		// ArrayIndexOutOfBoundsException.
		if ((boolean)isSuccess[0]){
			gpPayResult.mErrCode = 0;
		}else {
			gpPayResult.mErrCode = 1000;
		}

		return gpPayResult;
	}
}
