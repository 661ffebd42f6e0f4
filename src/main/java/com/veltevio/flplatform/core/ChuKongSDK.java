/*
 * Process-wide bridge between the native game and Android. The game calls the JNI_ methods, and
 * most of them pack their arguments into a Bundle and post a message to showViewHandler. Its
 * handleMessage then opens URLs, web views, videos, shares and dialogs, or forwards to the bound
 * BaseActivity's user-system hooks. Lifecycle calls from BaseActivity are relayed to the script
 * side as named events posted through Cocos2dxHelper.runOnGLThread. State lives in a single
 * instance plus a static activity reference; bind must set that reference before the first
 * getInstance, because init reads it. The wake lock, idle-sleep flag, isPassUpdate and isExitGame
 * are shared by the lifecycle calls, back-key handling and JNI_ setters.
 */
package com.veltevio.flplatform.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.ShareDelegate;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.frameworks.LocalPushUtil;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.flplatform.util.frameworks.MessageUtil;
import com.veltevio.flplatform.util.frameworks.NotificationUtil;
import com.veltevio.flplatform.util.frameworks.ToastGlobeUtil;
import com.veltevio.flplatform.view.VideoViewActivity;
import com.veltevio.flplatform.view.WebViewUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ChuKongSDK {

    /**
     * Set by bind on each activity creation and read by nearly every method here, so it must be
     * set before getInstance is first called.
     */
    private static BaseActivity s_baseActivity;
    private static ChuKongSDK s_instance = null;
    /**
     * Set only by JNI_exitGame and never cleared; after that, stop and destroy no longer dispatch
     * their events.
     */
    private boolean isExitGame = false;

    private WebViewUtil webViewUtil = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * When true the screen may sleep and the wake lock is not kept. It starts from a stored
     * Cocos2dx preference and is changed by JNI_setIdledSleep.
     */
    private boolean isIdledSleep = false;
    /**
     * Once true, the back key falls through to the activity's default behaviour instead of opening
     * the exit dialog.
     */
    private boolean isPassUpdate = false;

	private ClipboardManager mClipboardManager = null;

    private ShareDelegate mShareDelegate = null;

    public void setPassUpdate(boolean isPassUpdate) {
        this.isPassUpdate = isPassUpdate;
    }

    /**
     * init runs only when the instance is first created. Later calls return the same object, so
     * the clipboard manager, wake lock and share delegate stay the ones obtained with the first
     * bound activity.
     */
    public static ChuKongSDK getInstance() {
        if (s_instance == null) {
            s_instance = new ChuKongSDK();
            s_instance.init();
        }
        return s_instance;
    }

    /**
     * The activity reference is replaced on every call, even when the instance already exists.
     */
    public static ChuKongSDK bind(BaseActivity bac) {
        s_baseActivity = bac;
        return getInstance();
    }

    /**
     * Each step reads s_baseActivity. bind calls this before returning, so mShareDelegate is ready
     * by the time onActivityCreate or onActivityNewIntent uses it.
     */
    public void init() {
        this.initOther();
        this.initIdelSleep();
        this.initShareDelegate();
    }

    public void initCountSDK() {
		LogUtil.log("initCountSDK");
		TalkingDataGA.init(s_baseActivity,
				Config.TALKINGDATA_APP_ID,
				Config.AGENT_CODE);
		// Registers an anonymous account whose id is the TalkingData device id, so no user
		// identity is attached.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(s_baseActivity));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    private void initOther(){
		LogUtil.log("initOther");
        OpenUDID_manager.sync(s_baseActivity);
		mClipboardManager = (ClipboardManager)s_baseActivity.getSystemService(BaseActivity.CLIPBOARD_SERVICE);

        ToastGlobeUtil.toastString("");
    }

    private void initIdelSleep(){
        this.powerManager = (PowerManager)s_baseActivity.getSystemService(BaseActivity.POWER_SERVICE);
        // A FULL_WAKE_LOCK keeps the screen on while held. It is created here and is acquired or
        // released only by resume, stop and JNI_setIdledSleep.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, s_baseActivity.getApplication().getPackageName());
        // The stored preference defaults to false, so a fresh install keeps the screen awake while
        // the game is in front.
        boolean isIdelSleep = Cocos2dxHelper.getBoolForKey("Testsetting_Setting_config_cb_idelSleep", false);
        if(isIdelSleep) {
            LogUtil.log("Setting_config_cb_idelSleep true");
            this.isIdledSleep = true;
        }else{
            LogUtil.log("Setting_config_cb_idelSleep false");
            this.isIdledSleep = false;
        }
    }

    private void initShareDelegate(){
        mShareDelegate = new ShareDelegate();
        mShareDelegate.init(s_baseActivity);
    }

    private void initVoiceSDK(){
    }

    private void initPushSDK(){
        try {
            ApplicationInfo appInfo = s_baseActivity.getPackageManager().getApplicationInfo(
                    s_baseActivity.getPackageName(), PackageManager.GET_META_DATA);
            // The key is only logged. If the meta-data is absent, the resulting exception is
            // caught and push init still proceeds.
            String msg = appInfo.metaData.getString("JPUSH_APPKEY");
            LogUtil.log("JPUSH_APPKEY:"+msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JPushInterface.setDebugMode(Config.GLOBAL_DEBUG_FLAG);
        JPushInterface.init(s_baseActivity);
    }

    private void initCrashSDK(){
    }

    private class TagAliasCB implements TagAliasCallback{

        @Override
        public void gotResult(int code, String alias, Set<String> tags){
            LogUtil.log("TagAliasCB alias:"+alias+" responseCode:"+code);
            if(code == 6002){
                setAlias(alias);
            }
        }
    }
	
	public void setAlias(String aliasName){
	}

	public void setRemotePushEnable(boolean flag){
    }

    public void onActivityNewIntent(Intent intent) {
		LogUtil.log("onActivityNewIntent");
        mShareDelegate.onActivityNewIntent(intent, s_baseActivity);
    }

    public void onActivityCreate(Bundle savedInstanceState) {
		LogUtil.log("onActivityCreate");
		// A non-null saved state means the activity is being recreated, so the Weibo response
		// carried by its launch intent is handled here.
		if (null == savedInstanceState) {
			LogUtil.log("onCreate savedInstanceState is null");
		}else{
			LogUtil.log("onCreate savedInstanceState is not null");
			mShareDelegate.handleWeiboResponse(s_baseActivity.getIntent(), s_baseActivity);
		}

        // remove all of Local Push
        LocalPushUtil.removeAllAlarm(s_baseActivity);

        // Each lifecycle event is posted to the GL thread, so the script side receives it on that
        // thread rather than on the caller's.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.luaEventDispatch("onActivityCreate_FLPlatform");
            }
        });
        // remove all of notification
        NotificationUtil.removeAll(s_baseActivity);
    }

    public void onActivityStart() {
		LogUtil.log("onActivityStart");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.luaEventDispatch("onActivityStart_FLPlatform");
            }
        });
    }

    public void onActivityResume() {
		LogUtil.log("onActivityResume");
        // The lock is acquired only when idle sleep is off and it is not already held. Wake locks
        // are reference-counted by default, so the isHeld checks keep each acquire matched by a
        // single release.
        if (!this.isIdledSleep && !this.wakeLock.isHeld()) {
			LogUtil.log("onActivityResume wakeLock.acquire");
            this.wakeLock.acquire();
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.luaEventDispatch("onActivityResume_FLPlatform");
            }
        });
    }

    public void onActivityPause() {
		LogUtil.log("onActivityPause");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.luaEventDispatch("onActivityPause_FLPlatform");
            }
        });
    }

    public void onActivityStop() {
		LogUtil.log("onActivityStop");
        // The lock is released on every stop whatever isIdledSleep says, so the screen can sleep
        // while the game is in the background; resume acquires it again.
        if (this.wakeLock.isHeld()) {
			LogUtil.log("onActivityStop wakeLock.release");
            this.wakeLock.release();
        }

        // Skipped after JNI_exitGame, which dispatches the stop and destroy events itself, so they
        // are not sent twice.
        if(!isExitGame) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegate.luaEventDispatch("onActivityStop_FLPlatform");
                }
            });
        }
    }

    public void onActivityDestroy() {
		LogUtil.log("onActivityDestroy");
        if(!isExitGame) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegate.luaEventDispatch("onActivityDestory_FLPlatform");
                }
            });
        }
    }

    /**
     * The handler is created while the instance is constructed, so it uses the Looper of the
     * thread that first calls getInstance, which is the activity's thread via bind. JNI_ calls
     * made on the GL thread are therefore handled on that thread.
     */
    private Handler showViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Config.MSG_OPEN_URL:
                    String url = ((Bundle) msg.obj).getString("url");
                    Intent intent = new Intent();
                    // A local absolute path ending in .apk, such as /sdcard/game.apk, is opened as
                    // a package install in a new task. Anything else, such as a web address,
                    // becomes a plain view intent and also notifies the script side.
                    if(url.startsWith("/") && url.endsWith(".apk")){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(url)),
                                "application/vnd.android.package-archive");
                    }else{
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));

                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JNIDelegate.luaEventDispatch("applicationDidHandleOpenURL_FLPlatform");
                            }
                        });
                    }
                    s_baseActivity.startActivity(intent);
                    break;
                case Config.MSG_INIT_WEBVIEW:
                    // Frame, show and close requests do nothing until this message has created the
                    // web view.
                    webViewUtil =  new WebViewUtil(s_baseActivity);
                    break;
                case Config.MSG_SET_FRAME_WEBVIEW:
                    if(webViewUtil != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        float x = bundle.getFloat("x");
                        float y = bundle.getFloat("y");
                        float width = bundle.getFloat("width");
                        float height = bundle.getFloat("height");
                        webViewUtil.setFrame(x, y, width, height);
                    }
                    break;
                case Config.MSG_SHOW_WEBVIEW:
                    if(webViewUtil != null) {
                        String webViewUrl = ((Bundle) msg.obj).getString("url");
                        webViewUtil.showWebViewFromUrl(webViewUrl);
                    }
                    break;
                case Config.MSG_CLOSE_WEBVIEW:
                    if(webViewUtil != null) {
                        webViewUtil.goClose();
                    }
                    break;
                case Config.MSG_PLAY_VIDEO:
                    String fileName = ((Bundle) msg.obj).getString("fileName");
                    boolean orientationLand = ((Bundle) msg.obj).getBoolean("orientationLand");
                    boolean skipEnabled = ((Bundle) msg.obj).getBoolean("skipEnabled");
                    Intent toIntent = new Intent(s_baseActivity, VideoViewActivity.class);
                    toIntent.putExtra("fileName", fileName);
                    toIntent.putExtra("orientationLand", orientationLand);
                    toIntent.putExtra("skipEnabled", skipEnabled);
                    s_baseActivity.startActivity(toIntent);
                    break;
                case Config.MSG_SHARE:
                    // share
                    int type = ((Bundle) msg.obj).getInt("type", 0);
                    // A type of 0, or a missing type, shares with SHARE_TYPE_WEIBO; any other
                    // value, such as 1, uses SHARE_TYPE_WEIXIN. The whole bundle, including
                    // content and imagePath, is passed on.
                    if (type == 0) {
                        mShareDelegate.goShare(Config.SHARE_TYPE_WEIBO, ((Bundle) msg.obj));
                    }else{
                        mShareDelegate.goShare(Config.SHARE_TYPE_WEIXIN, ((Bundle) msg.obj));
                    }
                    break;
                case Config.MSG_DIALOG_EXIT:
                    // The texts are looked up by resource name at run time, so the app must define
                    // exit_game_title, exit_game_content, exit_game_ok_btn and
                    // exit_game_cancel_btn as strings. Only the positive button acts, by calling
                    // JNI_exitGame; cancelling or the negative button just closes the dialog.
                    new AlertDialog.Builder(s_baseActivity).setTitle(s_baseActivity.getResources().getIdentifier("exit_game_title", "string", s_baseActivity.getPackageName()))
                            .setMessage(s_baseActivity.getResources().getIdentifier("exit_game_content", "string", s_baseActivity.getPackageName()))
                            .setPositiveButton(s_baseActivity.getResources().getIdentifier("exit_game_ok_btn", "string", s_baseActivity.getPackageName()), new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialogInterface, int i) {
                                    JNI_exitGame();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    }).setNegativeButton(s_baseActivity.getResources().getIdentifier("exit_game_cancel_btn", "string", s_baseActivity.getPackageName()), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                    break;

                case Config.MSG_CONFIRM_EXIT:
                    // JNI_exitGame sends this message last, so confirmExitGame reaches the GL
                    // thread after the stop and destroy events it queued.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JNIDelegate.confirmExitGame();
                        }
                    });
                    break;

                // Login, logout, switch-user, purchase, tool, log, update and command requests are
                // forwarded to the bound activity on this handler's thread, and jsonStr payloads
                // are passed on unparsed.
                case Config.MSG_GO_LOGIN:
                    s_baseActivity.onGoLogin();
                    break;
                case Config.MSG_GO_LOGOUT:
                    s_baseActivity.onGoLogout();
                    break;
                case Config.MSG_GO_SWITCHUSER:
                    s_baseActivity.onGoSwitchUser();
                    break;
                case Config.MSG_GO_PURCHASE:
                    s_baseActivity.onGoPurchase(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case Config.MSG_GO_SHOWTOOL:
                    //显示菜单
                    s_baseActivity.onShowTool(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case Config.MSG_GO_INVOKELOG:
                    s_baseActivity.invokeLog(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case Config.MSG_GO_AGENTUPDATE:
                    s_baseActivity.onAgentUpdate();
                    break;
                case Config.MSG_GO_EXECUTECOMMAND:
                    s_baseActivity.executeCommand(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The request is posted rather than launched here, so the intent is built and started on the
     * handler's thread.
     */
    public void JNI_openURL(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_OPEN_URL, bundle));
    }

    /**
     * Returns "none" whether or not a method was found or any error was thrown. params is split on
     * commas, so "a,b" gives two String arguments and "" gives one empty one. The first public
     * method with a matching name and the same parameter count as the split array (plus one for
     * the activity, passed first when needContext is set) is invoked.
     */
    public String JNI_invokeStaticMethod(String whichSDK,String staticMethod,String params,boolean needContext){
        String ret="none";
        try{
            Class<?> obj = Class.forName(whichSDK);
            Method[] method = obj.getMethods();
            Object[] param = params.split(",");
            for (Method m : method) {
                if (m.getName().equals(staticMethod)) {
                    LogUtil.log("found!");
                    // Example: params "x,y" with needContext true gives param.length 2, so only a
                    // 3-parameter method matches, and it receives the activity followed by "x" and
                    // "y". Every other argument is a String. The Class is passed as the receiver,
                    // which Method.invoke ignores for static methods.
                    if(m.getParameterTypes().length == param.length + (needContext ? 1 : 0)){
                        LogUtil.log("match!invoke!");
                        if(needContext) {
                            Object[] args = new Object[param.length + 1];
                            args[0] = s_baseActivity;
                            System.arraycopy(param, 0, args, 1, param.length);
                            m.invoke(obj, args);
                        } else
                            m.invoke(obj,param);
                        // Returns right after the first matching invoke; the invoked method's own
                        // return value is discarded.
                        return ret;
                    }
                }
            }            
        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    public void JNI_initWebView() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_INIT_WEBVIEW));
    }

    public void JNI_setFrame(float x,float y,float width,float height) {
        Bundle bundle = new Bundle();
        bundle.putFloat("x", x);
        bundle.putFloat("y", y);
        bundle.putFloat("width", width);
        bundle.putFloat("height", height);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_SET_FRAME_WEBVIEW, bundle));
    }

    public void JNI_openURLByWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_SHOW_WEBVIEW, bundle));
    }

    public void JNI_closeWebView() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_CLOSE_WEBVIEW));
    }

    public void JNI_share(int type, String content, String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        bundle.putString("imagePath", imagePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_SHARE, bundle));
    }

    public void JNI_playVideo(String fileName, boolean orientationLand, boolean skipEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        bundle.putBoolean("orientationLand", orientationLand);
        bundle.putBoolean("skipEnabled", skipEnabled);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_PLAY_VIDEO, bundle));
    }

    public void JNI_goLogin() {
        // Starting login marks the update as passed, so from then on the back key uses the default
        // behaviour.
        this.setPassUpdate(true);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_LOGIN));
    }

    public void JNI_goLogout() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_LOGOUT));
    }

    public void JNI_goSwitchUser() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_SWITCHUSER));
    }

    public void JNI_goPurchase(String jsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_PURCHASE, bundle));
    }

    public void JNI_goShowTool(String jsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_SHOWTOOL, bundle));
    }

    public void JNI_invokeLog(String jsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_INVOKELOG, bundle));
    }

    public void JNI_executeCommand(String jsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_EXECUTECOMMAND, bundle));
    }

    public void JNI_setClipBoardData(String content) {
        // The clipboard is touched directly instead of through the handler, on whichever thread
        // calls this.
        mClipboardManager.setText(content);
    }

    public void JNI_goAgentUpdate() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_GO_AGENTUPDATE));
    }

    public String JNI_getClipBoardData() {
        String ret="";
        // getText gives null when the clipboard holds no text, and an empty string is returned in
        // that case.
        CharSequence cs = mClipboardManager.getText();
        if(cs != null)
            ret = cs.toString();
        return ret;
    }

    public void JNI_exitGame() {
        // The flag is set first, so the onActivityStop call below releases the wake lock without
        // dispatching its event. The stop and destroy events are then sent together in one
        // GL-thread task, and later stop or destroy callbacks dispatch nothing.
        isExitGame = true;
        this.onActivityStop();
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.luaEventDispatch("onActivityStop_FLPlatform");
                JNIDelegate.luaEventDispatch("onActivityDestory_FLPlatform");
            }
        });
        s_baseActivity.onExitGame();
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_CONFIRM_EXIT));
    }

    public String JNI_getMacAddress() {
        return DeviceUtil.getMacAddress(s_baseActivity);
    }

    public boolean JNI_isIdledSleep() {
        return this.isIdledSleep;
    }

    public void JNI_voiceRecord(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_VOICE_RECORD, bundle));
    }

    public void JNI_voiceRecordEnd() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_VOICE_RECORD_END));
    }

    public void JNI_voicePlay(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_VOICE_PLAY, bundle));
    }

    public void JNI_voicePlayEnd() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_VOICE_PLAY_END));
    }

    /**
     * Only the in-memory flag changes, not the stored preference read at startup. The lock is
     * switched at once: true releases it if held, false acquires it if not held.
     */
    public void JNI_setIdledSleep(boolean flag) {
        this.isIdledSleep = flag;
        if(this.isIdledSleep) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
				LogUtil.log("JNI_setIdledSleep wakeLock.release");
            }
        }else{
            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
				LogUtil.log("JNI_setIdledSleep wakeLock.acquire");
            }
        }
    }

    public boolean isExitGame() {
        return isExitGame;
    }

	public boolean onBackPressed() {
		boolean ret = true;// 如果需要执行默认动作设置ret为false;
		// The checks run in order. A shown web view consumes the key. Otherwise a true from
		// onExitGameDialog means the activity handled it. Otherwise the key falls back to the
		// default once the update is passed, and shows the exit dialog before that. Only that
		// default case returns false.
		if(webViewUtil != null && webViewUtil.isViewHasShowed) {
			webViewUtil.backKeyPressed();
		}else if(!s_baseActivity.onExitGameDialog()){
            if(isPassUpdate){
		        ret = false;
            }else {
                showViewHandler.sendMessage(MessageUtil.makeMessage(Config.MSG_DIALOG_EXIT));
            }
		}
		return ret;
	}

}
