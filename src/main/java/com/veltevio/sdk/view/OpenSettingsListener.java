package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialog button after a permission was denied for good: the request has failed, and this app's
 * settings page opens so the user can grant it there.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {

    private final Activity mActivity;

    public OpenSettingsListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package URI opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
        // Only a PluginActivity hears of the failure. Any activity then finishes, after the
        // settings page has been started.
        if (mActivity instanceof PluginActivity) {
            ((PluginActivity) mActivity).notifyRequestPermissionFail();
        }
        mActivity.finish();
    }
}
