/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        cn.jpush.android.e.a(context);
    }
}
