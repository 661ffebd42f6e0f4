/*
 * Writes debug-level log lines under one fixed tag.
 */
package caltelix.libavatar;

import android.util.Log;

public class Utils {
	private static final String TAG="LibAvatar";
	
    public static void Log(String content) {
 	   	Log.d(TAG, content);
    }
}
