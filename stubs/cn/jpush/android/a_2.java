/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android;

import android.content.Context;

public class a_2 {

    private static String sAppKey;
    private static String sChannel;

    public static long s() {
        return 0L;
    }

    public static String v() {
        return "";
    }

    public static void c(Context context, int code) {
    }

    public static void h(String appKey) {
        sAppKey = appKey;
    }

    public static void i(String channel) {
        sChannel = channel;
    }
}
