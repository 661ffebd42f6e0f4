/*
 * Static helpers that read the device's current network, Wi-Fi and external storage state through
 * Android system services and Environment. Each network method fetches the active NetworkInfo
 * afresh and treats a null or unavailable one as no connection. The storage methods all gate on
 * hasExternalStorage and return a fixed placeholder string when it is false.
 */
package com.veltevio.flplatform.util.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

public class DeviceUtil {

    /**
     * True only when an active network exists and reports itself available.
     */
    public static boolean networkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isAvailable());
    }

    /**
     * Encodes the active network as 0 for none or unavailable, 1 for TYPE_MOBILE, and 2 for any
     * other type, so Wi-Fi and every non-mobile link map to 2.
     */
    public static int networkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        int state_id = 0;
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                state_id = 1;
            } else {
                state_id = 2;
            }
        }
        return state_id;
    }

    /**
     * Joins type name, subtype name and extra info with dashes, so a mobile LTE link starts with
     * "MOBILE-LTE-"; a null part is appended by StringBuffer as the text null.
     */
    public static String getNetworkDetail(Context context) {
        String ret = "not net";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            StringBuffer sb = new StringBuffer();
            sb.append(activeNetInfo.getTypeName()).append("-").append(activeNetInfo.getSubtypeName()).append("-").append(activeNetInfo.getExtraInfo());

            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Yields an empty string instead of null when the Wi-Fi service, its connection info or the
     * address itself is missing.
     */
    public static String getMacAddress(Activity activity) {
        WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        String macAddress = (null == wifiInfo ? null : wifiInfo.getMacAddress());
        // 如果没有取得addr
        if (null == macAddress) {
            return "";
        } else {
            return macAddress;
        }
    }

    /**
     * Only the fully mounted state counts, so read-only media or an absent card gives false.
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The path ends with a slash so a file name can be appended directly; the placeholder is
     * returned when no storage is mounted.
     */
    public static String getSDCardRoot() {
        String sdcardPath = "no sd card";
        if (hasExternalStorage()) {
            sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        }
        return sdcardPath;
    }

    /**
     * Free bytes of the external storage root as a decimal string, or "0" when not mounted.
     */
    public static String getSDCardSpace() {
        return hasExternalStorage() ? Long.toString(Environment.getExternalStorageDirectory().getFreeSpace()) : "0";
    }
}
