/* Stand-in for the JPush push library (outside code, not started in this build): only the members this app calls. */
package cn.jpush.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class f implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
