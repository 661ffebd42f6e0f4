package com.veltevio.flplatform.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.io.File;

/**
 * Shares the game's text and image through Android's share intent to Weibo or WeChat. The app
 * answers with an intent to the game activity whose extra EXTRA_RESULT_CODE is the outcome, and
 * that reaches the game through BaseActivity.onWeiBoResponse.
 */
public class ShareDelegate {

    /**
     * Only the WeChat package is used for any type other than Config.SHARE_TYPE_WEIBO, as goShare
     * shows.
     */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";

    private BaseActivity mActivity;

    public void init(BaseActivity activity) {
        mActivity = activity;
    }

    public void onActivityNewIntent(Intent intent, BaseActivity activity) {
        handleWeiboResponse(intent, activity);
    }

    public void handleWeiboResponse(Intent intent, BaseActivity activity) {
        if (intent != null && intent.hasExtra(EXTRA_RESULT_CODE)) {
            // The extra is checked first, so the default 0 comes back only when the extra is not
            // an int.
            activity.onWeiBoResponse(intent.getIntExtra(EXTRA_RESULT_CODE, 0));
        }
    }

    /**
     * @param type   Config.SHARE_TYPE_WEIBO or Config.SHARE_TYPE_WEIXIN
     * @param bundle content, and imagePath when an image goes with it
     */
    public void goShare(int type, Bundle bundle) {
        String content = bundle.getString("content");
        String imagePath = bundle.getString("imagePath");
        LogUtil.log("goShare type=" + type + ",content=" + content + ",imagePath=" + imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any type other than Config.SHARE_TYPE_WEIBO goes to WeChat's package. With setPackage,
        // no other app is offered the share.
        intent.setPackage(type == Config.SHARE_TYPE_WEIBO ? WEIBO_PACKAGE : WEIXIN_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A missing path, or one that is not a plain file, sends the text alone as text/plain.
        if (imagePath != null && new File(imagePath).isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        // init must have run first, or mActivity is null here.
        mActivity.startActivity(intent);
    }
}
