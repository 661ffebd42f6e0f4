/*
 * Shows a splash screen of background, icon, bottom image and three cycling dots, then opens the
 * activity for MAIN_ACTION in the same package. Closing needs two handler messages: FINISH_INIT,
 * sent at once from onCreate through finishInit, and FINISH_SPLASH, sent 1500 ms later; each sets
 * its flag and only the second to arrive calls finish. The overridden finish stops the dot thread,
 * clears the dot list and starts the main activity, so every exit leads there. A static activity
 * counter, kept by lifecycle callbacks registered once, lets a splash that finds other activities
 * finish at once.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltevio.sdk.util.ResourceUtil;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    @Deprecated
    public static boolean HAS_SHOW_SPLASH = false;
    protected Context mContext;

    /**
     * The callbacks add one per created activity and subtract one per destroyed one.
     */
    static int sActivityCount = 1;//包含自己
    private static Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks;
    private float mDp;

    /**
     * When false no view is built, yet onCreate still sends both finish messages, so the activity
     * closes after 1500 ms.
     */
    protected static boolean GP_SPLASH_ON = true;// 闪屏控制开关

    protected static final int FINISH_SPLASH = 1001;
    protected static final int FINISH_INIT = 1002;
    protected static final int DOT_CHANGE = 1003;

    /**
     * Length of the icon fade-in and the delay before FINISH_SPLASH.
     */
    protected static final int ANIMATION_DURATION = 1500;


    private RelativeLayout mRootView;
    private LinearLayout mMainView;
    private View mIconView, mBottomView;// 图标,底部背景
    private static final int ID_ICON = 1001;
    private LinearLayout mDotLinearLayout;
    private ArrayList<View> mDotViewList;
    private Drawable mGreyDrawable, mGreyDeepDrawable;
    private AlphaAnimation mInAnimation, mOutAnimation;
    private static final String MAIN_ACTION = "com.veltevio.sdk.third.MAIN";
    private int mCount;

    /**
     * Set on the UI thread and polled by the dot thread as its stop signal.
     */
    private boolean mIsActivityFinish = false;
    /**
     * Both flags must be true before the handler calls finish; they may be set in either order.
     */
    protected boolean mIsSplashFinish = false;
    protected boolean mIsInitFinish = false;
    private int mScreenHeight, mScreenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered only while the static field is null, so later splash instances reuse the same
        // callbacks; the API exists from Ice Cream Sandwich on.
        if (sActivityLifecycleCallbacks == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.i(TAG, "onActivityCreated " + activity.getClass().getName());
                    sActivityCount++;
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.i(TAG, "onActivityDestroyed " + activity.getClass().getName());
                    sActivityCount--;
                }
            };
            getApplication().registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
        }

        Log.i(TAG, "sActivityCount " + sActivityCount);
        // When the count shows another activity, the splash skips its UI and finishes at once; the
        // overridden finish still launches MAIN_ACTION.
        if (sActivityCount > 1) {
            finish();
            return;
        }
        mContext = this;

        // Density and pixel size are read here and again on each configuration change; setWidget
        // sizes everything from them.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mDp = dm.density;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mRootView = new RelativeLayout(mContext);

        if (GP_SPLASH_ON) {

            setContentView(mRootView);

            mMainView = new LinearLayout(mContext);
            mMainView.setOrientation(LinearLayout.VERTICAL);
            mMainView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT));

            mIconView = new View(mContext);
            mIconView.setTag(Integer.valueOf(ID_ICON));
            mIconView.setId(mIconView.hashCode());

            mBottomView = new View(mContext);

            // The translucent black drawable marks the current dot and the white one the others;
            // both need mDp, read above.
            mGreyDeepDrawable = createGreyDotDrawable("#4c000000");
            mGreyDrawable = createGreyDotDrawable("#ffffff");

            mDotLinearLayout = new LinearLayout(mContext);
            mDotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            setWidget(mScreenWidth > mScreenHeight);

            mRootView.addView(mMainView);
            mMainView.addView(mIconView);

            mRootView.addView(mBottomView);

            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(ANIMATION_DURATION);

            // The fade-in lasts ANIMATION_DURATION, the same 1500 ms as the FINISH_SPLASH delay.
            mIconView.startAnimation(animation);

            mMainView.addView(mDotLinearLayout);

            // add dots
            mDotViewList = new ArrayList<View>();
            // Three dots match the mCount % 3 cycle in the handler, which indexes the list 0 to 2.
            for (int i = 0; i < 3; i++) {
                View view = createDotView(i);
                mDotLinearLayout.addView(view);
                mDotViewList.add(view);
            }
            // Ticks every 400ms until finish or destroy sets mIsActivityFinish; each tick is
            // handled on the UI thread through mHandler.
            new Thread() {
                public void run() {
                    super.run();
                    while (!mIsActivityFinish) {
                        mHandler.sendEmptyMessage(DOT_CHANGE);
                        try {
                            sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();

            mInAnimation = new AlphaAnimation(0.0f, 1.0f);
            mOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            mInAnimation.setDuration(300);
            mOutAnimation.setDuration(300);
        }
        // The init flag is set as soon as this message is handled, so with the default finishInit
        // the delayed FINISH_SPLASH decides when the splash closes.
        finishInit();
        mHandler.sendEmptyMessageDelayed(FINISH_SPLASH, ANIMATION_DURATION);
    }

    /**
     * Landscape uses a fixed 240 x 290 dp icon and a bottom view as wide as the screen and
     * 720/1920 of that tall (1920 px wide gives 720 px). Portrait makes the icon the screen width
     * and 1100/1080 of it tall (1080 px gives 1100 px), with the bottom view 699/1080 of the
     * width.
     */
    private void setWidget(boolean isLandscape) {
        LinearLayout.LayoutParams iconLayoutParams;
        LinearLayout.LayoutParams dotLayoutParams;
        RelativeLayout.LayoutParams bottomLayoutParams;
        if (isLandscape)// 横屏
        {
            iconLayoutParams = new LinearLayout.LayoutParams(
                    (int) (240 * mDp), (int) (290 * mDp));

            iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mIconView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_icon_landscape.png", mContext));
            mRootView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_bg_landscape.png", mContext, mScreenWidth, mScreenHeight));
            mBottomView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_icon_bottom_landscape.png", mContext));

            dotLayoutParams = new LinearLayout.LayoutParams((int) (75 * mDp),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotLayoutParams.gravity = Gravity.CENTER;
            dotLayoutParams.topMargin = 0;
            dotLayoutParams.bottomMargin = 0;

            bottomLayoutParams = new RelativeLayout.LayoutParams(
                    mScreenWidth,
                    (int) (720.0 * mScreenWidth / 1920));
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        } else // 竖屏
        {
            iconLayoutParams = new LinearLayout.LayoutParams(
                    mScreenWidth,
                    (int) (1100.0 * mScreenWidth / 1080));

            mIconView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_icon_portrait.png", mContext));
            mRootView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_bg_portrait.png", mContext, mScreenWidth, mScreenHeight));
            mBottomView.setBackgroundDrawable(ResourceUtil.getDrawableByFileName("gp_sdk_splash_icon_bottom_portrait.png", mContext));

            dotLayoutParams = new LinearLayout.LayoutParams((int) (75 * mDp),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotLayoutParams.gravity = Gravity.CENTER;
            // The negative top margin pulls the dot bar 40 dp up into the icon, with 150 dp of
            // space left below it.
            dotLayoutParams.bottomMargin = (int) (150 * mDp);
            dotLayoutParams.topMargin = (int) (-40 * mDp);

            bottomLayoutParams = new RelativeLayout.LayoutParams(
                    mScreenWidth,
                    (int) (699.0 * mScreenWidth / 1080));
            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        mIconView.setLayoutParams(iconLayoutParams);

        mDotLinearLayout.setLayoutParams(dotLayoutParams);
        mBottomView.setLayoutParams(bottomLayoutParams);
        // Lets parameters re-applied after a rotation take effect.
        mMainView.requestLayout();
        mBottomView.requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the activity handles configuration changes itself; width and height
        // swap on rotation, so they are re-read before setWidget. An orientation other than
        // landscape or portrait leaves the layout unchanged.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mDp = dm.density;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWidget(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setWidget(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns a filled rectangle of the given colour with a 10 dp corner radius.
     */
    private Drawable createGreyDotDrawable(String color) {
        Canvas canvas = new Canvas();
        GradientDrawable greyDrawable = new GradientDrawable();
        greyDrawable.setShape(GradientDrawable.RECTANGLE);
        greyDrawable.setCornerRadius(10 * mDp);
        greyDrawable.setColor(Color.parseColor(color));
        greyDrawable.draw(canvas);
        return greyDrawable;
    }

    /**
     * Each dot is 10 dp square with 7.5 dp on both sides, 25 dp in all, so three dots fill the 75
     * dp dot bar exactly.
     */
    private View createDotView(int dotIndex) {
        View view = new View(mContext);
        view.setBackgroundDrawable(mGreyDrawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (10 * mDp), (int) (10 * mDp));
        layoutParams.leftMargin = (int) (7.5 * mDp);
        layoutParams.rightMargin = (int) (7.5 * mDp);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Both methods only post a message; flags and the finish call are handled on the handler's
     * thread, one message at a time.
     */
    protected void finishSplash() {
        mHandler.sendEmptyMessage(FINISH_SPLASH);
    }

    protected void finishInit() {
        mHandler.sendEmptyMessage(FINISH_INIT);
    }

    /**
     * Built with the default constructor during instance setup on the UI thread, so messages,
     * including those from the dot thread, are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_SPLASH://1001
                    mIsSplashFinish = true;
                    if (mIsSplashFinish && mIsInitFinish) {
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
                case FINISH_INIT:
                    mIsInitFinish = true;
                    if (mIsSplashFinish && mIsInitFinish) {
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
                case DOT_CHANGE: {
                    // After finish clears the list, ticks still queued find it empty and change
                    // nothing.
                    if (mDotViewList.size() != 0) {
                        mCount++;
                        // The dot at mCount % 3 is drawn dark and the other two white; mCount 4
                        // gives index 1 dark with 0 and 2 reset.
                        switch (mCount % 3) {
                            case 0:

                                mDotViewList.get(mCount % 3).setBackgroundDrawable(mGreyDeepDrawable);
                                mDotViewList.get(1).setBackgroundDrawable(
                                        mGreyDrawable);
                                mDotViewList.get(2).setBackgroundDrawable(
                                        mGreyDrawable);
                                break;
                            case 1:
                                mDotViewList.get(mCount % 3).setBackgroundDrawable(mGreyDeepDrawable);
                                mDotViewList.get(0).setBackgroundDrawable(
                                        mGreyDrawable);
                                mDotViewList.get(2).setBackgroundDrawable(
                                        mGreyDrawable);
                                break;
                            case 2:
                                mDotViewList.get(mCount % 3).setBackgroundDrawable(mGreyDeepDrawable);
                                mDotViewList.get(1).setBackgroundDrawable(
                                        mGreyDrawable);
                                mDotViewList.get(0).setBackgroundDrawable(
                                        mGreyDrawable);
                                break;
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Each call launches the main activity; setting mIsActivityFinish ends the dot loop after its
     * current sleep.
     */
    @Override
    public void finish() {
        super.finish();

        mIsActivityFinish = true;
        if (mDotViewList != null) {
            mDotViewList.clear();
        }
        // The intent is limited to this package, so only an activity here that declares
        // MAIN_ACTION can receive it.
        Intent intent = new Intent(MAIN_ACTION);
        intent.setPackage(getPackageName());
        startActivity(intent);
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onDestroy() {
        // Also stops the dot thread when the activity is destroyed without passing through finish.
        mIsActivityFinish = true;
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed on key down; every other event goes through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
