package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button after a permission was denied: asks for the same permissions again.
 */
public class RetryPermissionListener implements DialogInterface.OnClickListener {

    private final Activity mActivity;

    public RetryPermissionListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mActivity.requestPermissions(mActivity.getIntent().getStringArrayExtra("GP_SDK_REQUEST_PERMISSION_LIST"),
                PluginActivity.REQUEST_PERMISSION_CODE);
    }
}
