package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog button after a permission was denied: asks again for those of the activity's list that
 * are still not granted.
 */
public class RetryPermissionListener implements DialogInterface.OnClickListener {

    private final Activity mActivity;

    public RetryPermissionListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the new request, so it does not stay on screen behind the
        // permission prompt.
        dialog.dismiss();
        List<String> missing = new ArrayList<String>();
        // The list comes from the launching intent on every click, and only permissions still
        // denied are asked again; getStringArrayExtra gives null if the extra is absent.
        for (String permission : mActivity.getIntent().getStringArrayExtra("GP_SDK_REQUEST_PERMISSION_LIST")) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // PluginActivity's request code is used, so its result handler treats this answer like the
        // first request's.
        mActivity.requestPermissions(missing.toArray(new String[missing.size()]), PluginActivity.REQUEST_PERMISSION_CODE);
    }
}
