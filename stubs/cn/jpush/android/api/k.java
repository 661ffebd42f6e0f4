/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.api;

import android.app.Application;

public class k {

    public static boolean a = false;

    public static void a(Application application) {
    }
}
