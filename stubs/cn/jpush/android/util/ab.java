/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.util;

import android.util.Log;

public class ab {

    public static void a() {
    }

    public static void b() {
    }

    public static void a(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
