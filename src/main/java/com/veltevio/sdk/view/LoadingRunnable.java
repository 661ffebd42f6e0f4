package com.veltevio.sdk.view;

/**
 * Shows PluginActivity's loading box once its window is up.
 */
public class LoadingRunnable implements Runnable {

    private final PluginActivity mActivity;

    public LoadingRunnable(PluginActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // Skipped if the activity is already finishing by the time this runs.
        if (!mActivity.isFinishing()) {
            mActivity.showLoading("正在加载...");
        }
    }
}
