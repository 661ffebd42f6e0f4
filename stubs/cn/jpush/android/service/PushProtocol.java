/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android.service;

public class PushProtocol {
    /** The push library's native protocol is not here; version 0 makes the library refuse to start. */
    public static int GetSdkVersion() {
        return 0;
    }
}
