/*
 * Builds plain Message objects for Handler use, setting the what code and optionally placing a
 * Bundle in obj rather than in the message data.
 */
package com.veltevio.flplatform.util.frameworks;

import android.os.Bundle;
import android.os.Message;

public class MessageUtil {
    public static Message makeMessage(int msgNo) {
        Message msg = new Message();
        msg.what = msgNo;
        return msg;
    }

    public static Message makeMessage(int msgNo, Bundle bundle) {
        Message msg = new Message();
        msg.what = msgNo;
        msg.obj = bundle;
        return msg;
    }

}
