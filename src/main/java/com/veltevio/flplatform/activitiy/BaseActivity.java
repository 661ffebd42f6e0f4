/*
 * Base game activity for a Cocos2d-x app. It forwards each lifecycle callback, new intent and back
 * key press to the shared ChuKongSDK instance, and it supplies default handlers for the
 * user-system callbacks the SDK sends back to it. onCreate binds the SDK, so every other override
 * relies on chuKongSDK having been set there first. Calls into JNIDelegate are posted with
 * runOnGLThread. One lazily built progress dialog is shared by the show and dismiss methods.
 */
package com.veltevio.flplatform.activitiy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Cocos2dxActivity implements IUserSystem {

    protected ChuKongSDK chuKongSDK = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSetConfig runs before bind, so it takes effect before the SDK's one-time init, which
        // reads the activity that bind stores.
        onSetConfig();
        chuKongSDK = ChuKongSDK.bind(this);
        this.chuKongSDK.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.chuKongSDK.onActivityNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.chuKongSDK.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.chuKongSDK.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.chuKongSDK.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.chuKongSDK.onActivityStop();
    }

    @Override
    public void onBackPressed() {
        // The SDK returns true when it has consumed the key: a shown web view, its own exit
        // dialog, or a true result from onExitGameDialog. Only false falls through to the default
        // back behaviour.
        if (!this.chuKongSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        this.chuKongSDK.onActivityDestroy();
        // The dialog is dismissed before super.onDestroy, so it is not left showing on a destroyed
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }

	@Override
	public void onWeiBoResponse(final int code) {
		LogUtil.log("onWeiBoResponse code=" + code);
        // The share result is posted to the GL thread rather than handed to JNIDelegate on the
        // calling thread.
        BaseActivity.this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.didShareFinish(code);
            }
        });
    }

    /**
     * show basic progress dialog
     */
    private ProgressDialog mProgressDialog;
    /**
     * The dialog is built on the first call and reused after that; a call made while it is already
     * showing does nothing, so repeated calls never stack dialogs.
     */
    public void showProgressDialog(){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("载入中.....");
        }
        if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only the online-update-done type is handled; any other type is ignored, and malformed JSON
     * or a missing "type" key only prints a stack trace.
     */
    @Override
    public void invokeLog(String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            int type = json.getInt("type");
            switch (type){
                case Config.INVOKELOG_TYPE_ONLINE_UPDATE_DONE:
                    LogUtil.log("java收到事件：在线更新完成，正在初始化游戏");
                    chuKongSDK.setPassUpdate(true);
                    break;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onExitGameDialog(){
        // Returning false lets ChuKongSDK.onBackPressed decide: default back once the update is
        // passed, its own exit dialog before that.
        return false;
    }

    @Override
    public void onAgentUpdate(){
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The base implementation performs no update and only reports back on the GL
                // thread.
                JNIDelegate.agentUpdateCallback("0");
            }
        });
    }

    @Override
    public void executeCommand(String jsonStr){};
}
