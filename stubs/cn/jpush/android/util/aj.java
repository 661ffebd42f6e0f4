/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.util;

public class aj {

    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String c(String s) {
        return s == null ? null : s.trim();
    }
}
