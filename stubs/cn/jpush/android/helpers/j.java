/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.helpers;

import android.content.Context;

public class j {
    public static void a(Context context) {
    }
}
