/*
 * Bridges native game code and the Java side of the platform through static methods. The
 * native-declared methods pass strings and flags into the native library. The JNIDlg_ methods
 * serve requests the other way: most log and then hand the request to the ChuKongSDK singleton,
 * while the rest answer directly from Android APIs, Cocos2dx helpers, DeviceUtil or Config.
 * Several read Cocos2dxActivity.sContext or Cocos2dxGLSurfaceView.getInstance(), so those must be
 * set up before such calls. The class keeps no state of its own.
 */
package com.veltevio.flplatform.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.device.CrashHandlerForJava;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.frameworks.LocalPushUtil;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.lang.reflect.Field;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIDelegate {

	/**
	 * Implemented in the native library. Calling this or any other native method here before that
	 * library is loaded fails with UnsatisfiedLinkError.
	 */
	public static native void loginCallback(String jsonStr);

	public static native void luaEventDispatch(String eventName);

	public static native void confirmExitGame();

	public static native void purchaseCallback(String jsonStr);

	public static native void agentUpdateCallback(String jsonStr);
	
	public static native void didShareFinish(int type);
	
	public static native void voiceEventDispatch(String result);
	
	public static native void didVideoPlayFinish();
	
	public static native void sendErrorMsg(String result);

	public static void JNIDlg_openURL(String pszURL) {
		ChuKongSDK.getInstance().JNI_openURL(pszURL);
	}
	
	/**
	 * Passes all four arguments through unchanged and returns the SDK's string as is. The log line
	 * records only the method name, not the arguments.
	 */
	public static String JNIDlg_invokeStaticMethod(String clsName, String methodName, String methodParam, boolean needContext) {
		LogUtil.log("JNIDlg_invokeStaticMethod");
		return ChuKongSDK.getInstance().JNI_invokeStaticMethod(clsName, methodName, methodParam, needContext);
	}
	
	public static String JNIDlg_getMacAddress() {
		return ChuKongSDK.getInstance().JNI_getMacAddress();
	}
	
	/**
	 * Falls back to "1" only when the package lookup throws. When the lookup succeeds, versionName
	 * is returned as stored, and Android allows that to be null.
	 */
	public static String JNIDlg_getVersion() {
		String version = "1";
		try {
			PackageManager manager = Cocos2dxActivity.sContext.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(Cocos2dxActivity.sContext.getPackageName(), 0);
			version = info.versionName;
			LogUtil.log("JNIDlg_getVersion version=" + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	public static String JNIDlg_getUdid() {
		return OpenUDID_manager.getOpenUDID();
	}
	
	public static boolean JNIDlg_getIsEmulator() {
		return Cocos2dxActivity.isAndroidEmulator();
	}

	public static String JNIDlg_getUid() {
		// Concatenating with the empty string turns the getUid() result into its String form.
		return "" + Cocos2dxHelper.getUid();
	}
	
	public static String JNIDlg_getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static boolean JNIDlg_hasExternalStorage() {
		return DeviceUtil.hasExternalStorage();
	}
	
	public static String JNIDlg_getExternalStoragePath() {
		return DeviceUtil.getSDCardRoot();
	}
	
	public static String JNIDlg_getExternalStorageSpace() {
		return DeviceUtil.getSDCardSpace();
	}
	
	public static int JNIDlg_getNetWorkStatus() {
		return DeviceUtil.networkType(Cocos2dxActivity.sContext);
	}
	
	public static void JNIDlg_initWebView() {
		LogUtil.log("===Java===JNIDlg_initWebView");
		ChuKongSDK.getInstance().JNI_initWebView();
	}
	
	public static void JNIDlg_setFrame(float x, float y, float width, float height) {
		LogUtil.log("===Java===JNIDlg_setFrame");
		ChuKongSDK.getInstance().JNI_setFrame(x, y, width, height);
	}
	
	public static void JNIDlg_openURLByWebView(String pszURL) {
		LogUtil.log("===Java===JNIDlg_openURLByWebView :" + pszURL);
		ChuKongSDK.getInstance().JNI_openURLByWebView(pszURL);
	}
	
	public static void JNIDlg_closeWebView() {
		LogUtil.log("===Java===JNIDlg_closeWebView");
		ChuKongSDK.getInstance().JNI_closeWebView();
	}
	
	public static String JNIDlg_getPackageName() {
		LogUtil.log("===Java===JNIDlg_getPackageName");
		return Cocos2dxHelper.getCocos2dxPackageName();
	}
	
	public static void JNIDlg_share(int type, String content, String imagePath) {
		LogUtil.log("===Java===JNIDlg_share");
		ChuKongSDK.getInstance().JNI_share(type, content, imagePath);
	}
	
	public static void JNIDlg_playVideo(String fileName, boolean orientationLand, boolean skipEnabled) {
		// replaceAll takes a regular expression and removes every occurrence, not only a leading
		// one, so "assets/video/intro.mp4" becomes "video/intro.mp4". A null fileName throws here,
		// before anything is logged.
		fileName = fileName.replaceAll("assets/", "");
		LogUtil.log("===Java===JNIDlg_playVideo :" + fileName + ",orientationLand=" + Boolean.toString(orientationLand) + ",skipEnabled=" + Boolean.toString(skipEnabled));
		ChuKongSDK.getInstance().JNI_playVideo(fileName, orientationLand, skipEnabled);
	}
	
	public static String JNIDlg_getRssString() {
		return "";
	}
	
	public static boolean JNIDlg_isIdledSleep() {
		return ChuKongSDK.getInstance().JNI_isIdledSleep();
	}
	
	public static void JNIDlg_setIdledSleep(boolean isIdledSleep) {
		ChuKongSDK.getInstance().JNI_setIdledSleep(isIdledSleep);
	}
	
	public static String JNIDlg_getDeviceDetailInfo() {
		// Values come from the crash handler's collected Properties, keyed by the names of the
		// fields that Build declares. A name absent from infos is written as "null".
		Properties infos = CrashHandlerForJava.collectCrashDeviceInfo(Cocos2dxActivity.sContext);
		StringBuilder sb = new StringBuilder(256);
		Field[] fields = Build.class.getDeclaredFields();
		// Each field name yields one "name:value," entry. An exception on one field is printed and
		// the loop continues with the next field.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				sb.append(field.getName() + ":" + infos.get(field.getName()) + ",");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The network entry is appended last with no trailing comma, so it closes the list.
		sb.append("NET_TYPE:" + DeviceUtil.getNetworkDetail(Cocos2dxActivity.sContext));
		return sb.toString();
	}
	
	public static void JNIDlg_setClipBoardData(String text) {
		ChuKongSDK.getInstance().JNI_setClipBoardData(text);
	}
	
	public static String JNIDlg_getClipBoardData() {
		return ChuKongSDK.getInstance().JNI_getClipBoardData();
	}
	
	public static int JNIDlg_getPid() {
		return android.os.Process.myPid();
	}
	
	public static void JNIDlg_cpProcMaps(String mapOutputFilePath) {
	}
	
	public static void JNIDlg_setInputType(int type) {
		// Unknown types keep this default.
		int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		// Mapping: 0 gives multi-line text (the same as the default), 1 gives numeric input, and 2
		// gives text with every character capitalized.
		switch (type) {
		case 0:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case 1:
			inputType = InputType.TYPE_CLASS_NUMBER;
			break;
		case 2:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;

		default:
			break;
		}
		// Stored on the shared Cocos2dxGLSurfaceView instance, so it remains in effect for
		// whatever reads it until the next call changes it.
		Cocos2dxGLSurfaceView.getInstance().keyBoardInputType = inputType;
	}
	
	public static void JNIDlg_setImeOptions(int type) {
		// Unknown types keep this default.
		int imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED;
		// 0 leaves the action unspecified, 1 requests Done, and 2 requests Next.
		switch (type) {
		case 0:
			imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED;
			break;
		case 1:
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;
		case 2:
			imeOptions = EditorInfo.IME_ACTION_NEXT;
			break;

		default:
			break;
		}
		Cocos2dxGLSurfaceView.getInstance().keyBoardImeOptions = imeOptions;
	}
	
	public static void JNIDlg_onNativeCrashed() {
		LogUtil.log("JNIDlg_onNativeCrashed");
		// The Java stack trace is printed first so the log shows where the native crash was
		// reported. Only then is termination handed to delayToKill().
		new RuntimeException(
				"crashed here (native trace should follow after the Java trace").printStackTrace();
		// let the crash handler deal with it
		CrashHandlerForJava.getInstance().delayToKill();
	}
	
	public static void JNIDlg_onRequestRegisterLuaJava() {
	}
	
	public static void JNIDlg_voiceRecord(String fileURL) {
		// The record and play calls forward their file path unchanged to ChuKongSDK, and their
		// matching End methods take no argument.
		ChuKongSDK.getInstance().JNI_voiceRecord(fileURL);
	}
	
	/**
	 * 设置录音参数，目前为空实现。
	 * 
	 * @param paramCfg
	 */
	public static void JNIDlg_setRecordParam(String paramCfg) {
	}

	public static void JNIDlg_voiceRecordEnd() {
		ChuKongSDK.getInstance().JNI_voiceRecordEnd();
	}

	public static void JNIDlg_voicePlay(String fileURL) {
		ChuKongSDK.getInstance().JNI_voicePlay(fileURL);
	}

	public static void JNIDlg_voicePlayEnd() {
		ChuKongSDK.getInstance().JNI_voicePlayEnd();
	}
	
	public static String JNIDlg_getAgentConfig(String jsonStr) {
		LogUtil.log("===Java===JNIDlg_getAgentConfig");
		JSONObject data = new JSONObject();

		try {
			// The request is parsed only to check that it is valid JSON, and the parsed object is
			// discarded. On a parse failure the exception is printed and none of the puts run, so
			// the reply is "{}". A Config field set to null is left out, since JSONObject.put
			// removes the key for a null value.
			new JSONObject(jsonStr);
			data.put("platform", Config.PLATFORM);
			data.put("agentCode", Config.AGENT_CODE);
			data.put("subAgentCode", Config.SUB_AGENT_CODE);
			data.put("defaultLanguage", Config.DEFAULT_LANGUAGE);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String resultMsg = data.toString();
		LogUtil.log("生成的json串为:" + resultMsg);
		return resultMsg;
	}
	
	public static void JNIDlg_goLogin() {
		LogUtil.log("===Java===JNIDlg_goLogin");
		// Login, logout, user switch, purchase, tool bar, action logging, command, exit and agent
		// update each log an entry and forward to the matching ChuKongSDK method. None of them
		// returns a result.
		ChuKongSDK.getInstance().JNI_goLogin();
	}
	
	public static void JNIDlg_goLogout() {
		LogUtil.log("===Java===JNIDlg_goLogout");
		ChuKongSDK.getInstance().JNI_goLogout();
	}
	
	public static void JNIDlg_goSwitchUser() {
		LogUtil.log("===Java===JNIDlg_goSwitchUser");
		ChuKongSDK.getInstance().JNI_goSwitchUser();
	}
	
	public static void JNIDlg_goPurchase(String jsonStr) {
		// Logs the text "===Java===JNI_goPurchase", which lacks the JNIDlg_ prefix the other
		// entries use, so log searches must use that exact text.
		LogUtil.log("===Java===JNI_goPurchase");
		ChuKongSDK.getInstance().JNI_goPurchase(jsonStr);
	}
	
	public static void JNIDlg_goShowTool(String location) {
		LogUtil.log("===Java===JNIDlg_goShowTool");
		ChuKongSDK.getInstance().JNI_goShowTool(location);
	}
	
	public static void JNIDlg_invokeLog(String typeStr) {
		LogUtil.log("===Java===JNIDlg_invokeLog");
		ChuKongSDK.getInstance().JNI_invokeLog(typeStr);
	}
	
	public static void JNIDlg_executeCommand(String jsonStr) {
		LogUtil.log("===Java===JNIDlg_executeCommand");
		ChuKongSDK.getInstance().JNI_executeCommand(jsonStr);
	}
	
	public static void JNIDlg_exitGame() {
		LogUtil.log("===Java===JNIDlg_exitGame");
		ChuKongSDK.getInstance().JNI_exitGame();
	}
	
	public static void JNIDlg_goAgentUpdate() {
		LogUtil.log("===Java===JNIDlg_goAgentUpdate");
		ChuKongSDK.getInstance().JNI_goAgentUpdate();
	}
	
	/**
	 * 本地推送.
	 * @param timeZoneStr 推送时间
	 * @param pushMessage 消息
	 * @param repeatInterVal 重复消息间隔
	 * @param index 消息编号
	 */
	public static void JNIDlg_startLocalPushService(String timeZoneStr, String pushMessage, int repeatInterVal, int index) {
		// Arguments go unchanged to LocalPushUtil.setAlarm along with the activity context. The
		// log line includes the full push message.
		LogUtil.log("===Java===startLocalPushService :" + timeZoneStr + " , " + pushMessage + " , " + repeatInterVal + " , " + index);
		LocalPushUtil.setAlarm(Cocos2dxActivity.sContext, timeZoneStr, pushMessage, repeatInterVal, index);
	}
	
	/**
	 * 移除所有本地推送.
	 */
	public static void JNIDlg_removeAllLocalPush() {
		LogUtil.log("===Java===JNIDlg_removeAllLocalPush ");
		// Clears alarms through LocalPushUtil using the same activity context that setAlarm
		// receives.
		LocalPushUtil.removeAllAlarm(Cocos2dxActivity.sContext);
	}
	
	public static void JNIDlg_setAlias(String alias) {
		// Forwarded to ChuKongSDK without checks, so null or empty aliases reach it as given.
		ChuKongSDK.getInstance().setAlias(alias);
	}
	
	public static void JNIDlg_setRemotePushEnable(boolean enable) {
		ChuKongSDK.getInstance().setRemotePushEnable(enable);
	}
}
