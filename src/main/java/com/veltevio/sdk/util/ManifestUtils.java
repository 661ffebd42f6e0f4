package com.veltevio.sdk.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's meta-data from the manifest.
 */
public class ManifestUtils {
    /**
     * Returns null when the application or its meta-data cannot be read.
     */
    public static Bundle getManifestMetaData() {
        // A null application throws inside the try and also gives null.
        Application application = ApplicationUtils.getApplication();
        try {
            // metaData itself is null when the manifest declares none.
            return application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
