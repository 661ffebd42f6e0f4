/*
 * Holds the program's shared constants and settings as static fields. Fixed codes (carrier codes,
 * message ids, share types, logged actions, event names for the Lua side, database name and
 * version) are final. The values under the configurable banner, and GLOBAL_DEBUG_FLAG, are public
 * non-final statics that other code may assign at runtime, and readers see whatever was last
 * written. Two fields are computed once during class initialization rather than on each read.
 */
package com.veltevio.flplatform.core;

import com.veltevio.flplatform.util.device.DeviceUtil;

public class Config {
	
	public static final String SP_NAME = "SP_LOCAL_PUSH_ALARM";
	
	/** 开启日志的标志 */
	public static boolean GLOBAL_DEBUG_FLAG = true;
		
	/**
	 * Carrier codes: the two negative values mark no SIM and an undetermined carrier, while 1 to 3
	 * name specific carriers, so a value greater than zero separates known carriers from the rest.
	 */
	public static final int PAYMENT_NO_SIM = -1;
	public static final int PAYMENT_UNDEFINED = -2;
	public static final int PAYMENT_CMCC = 1;
	public static final int PAYMENT_CHINANET = 2;
	public static final int PAYMENT_UNICOM = 3;
	
	/**
	 * Message codes step by ten per action, and related actions share a block with consecutive
	 * codes. For example, login, logout and switch user are 200, 201 and 202, and voice record and
	 * its end are 300 and 301. Every value in this group is distinct.
	 */
	public static final int MSG_START = 100;
	public static final int MSG_OPEN_URL = 110;
	public static final int MSG_INIT_WEBVIEW = 120;
	public static final int MSG_SET_FRAME_WEBVIEW = 130;
	public static final int MSG_SHOW_WEBVIEW = 140;
	public static final int MSG_CLOSE_WEBVIEW = 150;
	public static final int MSG_PLAY_VIDEO = 160;
	public static final int MSG_SHARE = 170;
	public static final int MSG_DIALOG_EXIT = 180;
	public static final int MSG_CONFIRM_EXIT = 190;
	public static final int MSG_GO_LOGIN = 200;
	public static final int MSG_GO_LOGOUT = 201;
	public static final int MSG_GO_SWITCHUSER = 202;
	public static final int MSG_GO_PURCHASE = 210;
	public static final int MSG_GO_SHOWTOOL = 220;
	public static final int MSG_GO_INVOKELOG = 230;
	public static final int MSG_GO_AGENTUPDATE = 240;
	public static final int MSG_GO_EXECUTECOMMAND = 250;
	public static final int MSG_VOICE_RECORD = 300;
	public static final int MSG_VOICE_RECORD_END = 301;
	public static final int MSG_VOICE_PLAY = 310;
	public static final int MSG_VOICE_PLAY_END = 311;

	// 分享类型
	public static final int SHARE_TYPE_WEIBO = 1;
	public static final int SHARE_TYPE_WEIXIN = 2;

	// 触发的操作
	public static final int INVOKELOG_TYPE_XUANFU = 10;
	public static final int INVOKELOG_TYPE_CREATE_ROLE = 20;
	public static final int INVOKELOG_TYPE_ENTER_GAME = 30;
	public static final int INVOKELOG_TYPE_EXIT_GAME = 40;
	public static final int INVOKELOG_TYPE_LEVEL_CHANGE = 50;
	public static final int INVOKELOG_TYPE_ONLINE_UPDATE_DONE = 60;
	/**
	 * Sits outside the 10 to 60 run used by the other action types.
	 */
	public static final int INVOKELOG_TYPE_OPEN_USER_CENTER = 1000;

	// lua环境支持的监听事件回调
	public static final String LUA_EVENT_APP_ON_ACTIVITY_CREATE = "onActivityCreate_FLPlatform";
	public static final String LUA_EVENT_APP_ON_ACTIVITY_START = "onActivityStart_FLPlatform";
	public static final String LUA_EVENT_APP_ON_ACTIVITY_STOP = "onActivityStop_FLPlatform";
	public static final String LUA_EVENT_APP_ON_ACTIVITY_RESUME = "onActivityResume_FLPlatform";
	public static final String LUA_EVENT_APP_ON_ACTIVITY_PAUSE = "onActivityPause_FLPlatform";
	public static final String LUA_EVENT_APP_ON_ACTIVITY_DESTORY = "onActivityDestory_FLPlatform";
	public static final String LUA_EVENT_ACTION_OPEN_URL = "applicationDidHandleOpenURL_FLPlatform";
	public static final String LUA_EVENT_PLATFORM_USER_LOGOUT_DONE = "onPlatformUserLogoutDone";
	public static final String LUA_EVENT_APP_ON_GAME_RERUN = "onActivityRerun_FLPlatform";

	// lua环境支持的语音事件回调
	public static final String VOICE_EVENT_BEGIN_OF_SPEECH = "onBeginOfSpeech";
	public static final String VOICE_EVENT_END_OF_SPEECH = "onEndOfSpeech";
	public static final String VOICE_EVENT_ERROR = "onError";
	public static final String VOICE_EVENT_RESULT = "onResult";
	public static final String VOICE_EVENT_VOLUME_CHANGED = "onVolumeChanged";
	public static final String VOICE_EVENT_PLAY_DONE = "onPlayDone";
	public static final String VOICE_EVENT_PLAY_ERROR = "onPlayError";
	// 统计数据库
	public static final String DATABASE_NAME = "Information.db";
	public static final int DATABASE_VERSION = 1;
	//LOG输出前缀
	public static final String LOG_TAG_PREFIX = "FlPlatform";
	// 视频文件保存在SDCARD目录名称
	public static final String VIDEO_TEMP_SDCARD_FILE_DIR = DeviceUtil
			.getSDCardRoot();
	/**
	 * Paired with VIDEO_TEMP_SDCARD_FILE_DIR, which is read from DeviceUtil.getSDCardRoot() once
	 * when Config initializes, so a storage root that changes afterwards is not reflected there.
	 */
	public static final String VIDEO_TEMP_SDCARD_FILE_NAME = "openning.mp4";

	/**
	 * Built by string concatenation during class initialization. It captures AGENT_CODE's value at
	 * that moment and is not rebuilt when AGENT_CODE is assigned later.
	 */
	public static final String ACTION_PUSH_ALARM = "com.veltevio.dragon."
			+ Config.AGENT_CODE + ".ACTION_PUSH_ALARM";
	/************* 在此处可配置的值 以下是默认值 ***************/
	public static String APPID = "";
	public static String CURRENT_PATH = "";//当前平台路径
	/**
	 * JNIDelegate.JNIDlg_getAgentConfig copies PLATFORM, AGENT_CODE, SUB_AGENT_CODE and
	 * DEFAULT_LANGUAGE into its JSON reply, so the native side receives their values as they stand
	 * at call time.
	 */
	public static String PLATFORM = "";
	public static String AGENT_CODE = ""; // 渠道号
	public static String SUB_AGENT_CODE = ""; // 同一个渠道的子渠道号
	public static String DEFAULT_LANGUAGE = "";
	public static boolean NEED_LOAD_ACTIVITY = false; // 是否需要加载有界面的渠道SDK

	// talkingdata的APP_ID
	public static String TALKINGDATA_APP_ID = "YOUR_TALKINGDATA_APP_ID";
	
	// 讯飞SDK的APP_ID
	public static String IFLY_APP_ID = "YOUR_IFLY_APP_ID";
	
	// 微信分享SDK的APPID、APPKEY
	public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static String WECHAT_APP_KEY = "YOUR_WECHAT_APP_KEY";
	
	// sina的appkey和appsecret,分享时都需要
	public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
	
	// sina的回调URL
	public static String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	
}
