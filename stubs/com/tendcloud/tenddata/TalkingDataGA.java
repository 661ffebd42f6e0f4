/* Stand-in for the TalkingData analytics SDK (outside code; ChuKongSDK.initCountSDK has no caller): only the members this app calls. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {

    /**
     * Empty in this stub, unlike TalkingData's init, which starts analytics.
     */
    public static void init(Context context, String appId, String channelId) {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
