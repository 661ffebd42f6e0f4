/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.util;

import android.content.Context;

public class f {
    public static void k(Context context) {
    }
}
