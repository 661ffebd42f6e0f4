/*
 * Hosts two short-lived jobs chosen by boolean intent extras: showing a loading screen, or asking
 * for runtime permissions. The loading path publishes the instance in mLoadingActivity and posts a
 * LoadingRunnable; showLoading adds a dimmed overlay window, which onDestroy removes. The
 * permission path reports its outcome through the static mRequestSuccessRunnable and
 * mRequestFailRunnable, which callers set before launching it; each notify method runs its
 * runnable, if set, and clears both. An intent with neither extra finishes at once.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.sdk.plugin.main.PluginManager;
import com.veltevio.sdk.plugin.util.LogUtil;
import com.veltevio.sdk.plugin.util.PluginResourceUtil;
import com.veltevio.sdk.plugin.util.ScreenUtil;
import com.veltevio.sdk.plugin.util.TextSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 插件Activity
 * 
 */
public class PluginActivity extends Activity {
	public static PluginActivity mLoadingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra("GP_SDK_LOADINGACTIVITY", false)) {
			// A plugin state status of 3 closes the activity before any loading UI is set up, so
			// mDp and mLoadingActivity stay untouched.
			if (PluginManager.getInstance().getPluginState().getStatus() == 3) {
				finish();
				return;
			}
			// mDp is set only on this path, and showLoading scales every size by it, so
			// showLoading needs this path to have run first.
			mDp = ScreenUtil.getDensity();

			mLoadingActivity = this;

			LogUtil.debug(TAG,"onCreate");
			// View.post queues LoadingRunnable to run on the UI thread after onCreate returns.
			getWindow().getDecorView().post(new LoadingRunnable(this));
		} else if (getIntent().getBooleanExtra(
				"GP_SDK_REQUEST_PERMISSION", false)) {
			// Runtime permissions exist only from Android M; below it, and when the list is null
			// or empty, success is reported and the activity closes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] permissions = getIntent().getStringArrayExtra(
						"GP_SDK_REQUEST_PERMISSION_LIST");
				List<String> permissionList = new ArrayList<String>();
				mPermissionMessage = getIntent().getStringExtra(
						"GP_SDK_REQUEST_PERMISSION_MESSAGE");
				if (permissions != null && permissions.length > 0) {
					boolean ok = true;
					// Only permissions not yet granted are collected, so the system dialog asks
					// just for those; with A granted and B denied, only B is requested.
					for (String permission : permissions) {
						if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
							permissionList.add(permission);
							ok = false;
						}
					}

					if (!ok) {
						requestPermissions(
								permissionList.toArray(new String[permissionList
										.size()]),
								REQUEST_PERMISSION_CODE);
					} else {
						notifyRequestPermissionSuccess();
						finish();
					}
				} else {
					notifyRequestPermissionSuccess();
					finish();
				}
			} else {
				notifyRequestPermissionSuccess();
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Clearing both fields after the run means any later success or failure notice finds nothing
	 * to run, so the pair fires at most once.
	 */
	private void notifyRequestPermissionSuccess() {
		if (mRequestSuccessRunnable != null) {
			mRequestSuccessRunnable.run();
			mRequestSuccessRunnable = null;
			mRequestFailRunnable = null;
		}
	}

	final void notifyRequestPermissionFail() {
		if (mRequestFailRunnable != null) {
			mRequestFailRunnable.run();
			mRequestFailRunnable = null;
			mRequestSuccessRunnable = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_PERMISSION_CODE:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean ok = true;
					// Any non-granted entry marks the whole request failed; an empty grantResults
					// array leaves ok true and is reported as success.
					for (int grantResult : grantResults) {
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							ok = false;
							break;
						}
					}
					if (ok) {
						notifyRequestPermissionSuccess();
						finish();
					} else {
						// Only the first requested permission decides the dialog: with no
						// rationale to show for it, the button gets OpenSettingsListener,
						// otherwise RetryPermissionListener. The activity stays open behind the
						// dialog either way.
						if (!shouldShowRequestPermissionRationale(permissions[0])) {
							new AlertDialog.Builder(this)
									.setMessage(mPermissionMessage)
									.setPositiveButton("确定", new OpenSettingsListener(this))
									.create()
									.show();
						} else {
							new AlertDialog.Builder(this)
									.setMessage(mPermissionMessage)
									.setPositiveButton("确定", new RetryPermissionListener(this))
									.create()
									.show();
						}

					}
				} else {
					notifyRequestPermissionSuccess();
					finish();
				}
				break;

		}
	}

	/**
	 * Back is swallowed, so this activity leaves only through finish.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay window that showLoading added; the field is null when showLoading
		// never ran.
		if (mLoadingView != null) {
			getWindowManager().removeView(mLoadingView);
		}
		super.onDestroy();
	}

	protected void showLoading(String msg) {
		LogUtil.debug("PluginActivity","showloading");
		// Sizes are dp times mDp: with mDp 3 the bar is 75 px square and the 12.5 dp pivot becomes
		// 37 px, its centre.
		ProgressBar loadingProgressBar = new ProgressBar(this);
		loadingProgressBar.setLayoutParams(new ViewGroup.LayoutParams(
				(int) (25 * mDp), (int) (25 * mDp)));
		loadingProgressBar.setIndeterminate(false);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				(int) (12.5 * mDp), (int) (12.5 * mDp));
		// One full turn every 2000 ms, repeated without end at constant speed.
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		loadingProgressBar.setIndeterminateDrawable(PluginResourceUtil.getDrawable("gp_sdk_icon_loading_white.png",this));
		loadingProgressBar.startAnimation(rotateAnimation);
		TextView loadingTextView = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, (int) (12 * mDp), 0, 0);
		loadingTextView.setLayoutParams(layoutParams);

		loadingTextView.setText(msg);
		loadingTextView.setTextSize(TextSizeUtil.getTextSize(30));
		loadingTextView.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout baseLayout = new LinearLayout(this);
		baseLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		baseLayout.setPadding((int) (25 * mDp), (int) (20 * mDp),
				(int) (25 * mDp), (int) (20 * mDp));
		float r = 10 * mDp;
		// Eight radii are four x/y corner pairs, all 10 dp; the fill #99000000 is black with alpha
		// 0x99 of 0xFF.
		float[] outerRadii = new float[]{r, r, r, r, r, r, r, r};
		RoundRectShape roundRectShape = new RoundRectShape(outerRadii,
				null, null);
		android.graphics.drawable.ShapeDrawable shapeDrawable = new android.graphics.drawable.ShapeDrawable(
				roundRectShape);
		shapeDrawable.getPaint().setColor(Color.parseColor("#99000000"));
		baseLayout.setBackgroundDrawable(shapeDrawable);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.addView(loadingProgressBar);
		baseLayout.addView(loadingTextView);

		// The panel becomes its own wrap-content TYPE_APPLICATION window that dims everything
		// behind it by half; mLoadingView keeps it for removal in onDestroy.
		WindowManager windowManager = getWindowManager();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.dimAmount = 0.5f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		params.format = PixelFormat.RGBA_8888;
		windowManager.addView(baseLayout, params);
		mLoadingView = baseLayout;

	}

	static final int REQUEST_PERMISSION_CODE = 100;
	/**
	 * Static so a caller can set them before starting the activity; every instance shares them.
	 */
	public static Runnable mRequestSuccessRunnable;
	public static Runnable mRequestFailRunnable;
	private String mPermissionMessage = "";

	private static final String TAG = "PluginActivity";

	private float mDp;
	private LinearLayout mLoadingView;
}
