/*
 * Shows short toasts from any thread by sending the text as a Message to a handler bound to the
 * main Looper. That handler then displays the text with the Cocos2dx activity context.
 */
package com.veltevio.flplatform.util.frameworks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ToastGlobeUtil {
    /**
     * content must not be null, because handleMessage calls toString on the message object.
     */
    public static void toastString(String content){
        HandlerUtilForToast.getInstance().sendMessage(HandlerUtilForToast.makeMessage(content));
    }


    //使用Handler分发Toast的Message
    static class HandlerUtilForToast extends Handler {

        /**
         * Created lazily under the class lock in getInstance.
         */
        private static HandlerUtilForToast _handlerUtilForToast=null;
        private HandlerUtilForToast() {
            super(Looper.getMainLooper());
        }

        /**
         * The handler binds to the main thread's Looper, whichever thread first calls this.
         */
        public static synchronized HandlerUtilForToast getInstance() {
            if(_handlerUtilForToast == null){
                _handlerUtilForToast = new HandlerUtilForToast();
            }
            return _handlerUtilForToast;

        }
        @Override
        public void handleMessage (Message msg) {
            String content = msg.obj.toString();
            // Empty strings are skipped, so sending "" shows nothing.
            if(!content.equals("")){
                Toast.makeText(Cocos2dxActivity.sContext, content, Toast.LENGTH_SHORT).show();
            }
        }

        public static Message makeMessage(String content){
            Message msg = new Message();
            msg.obj = content;
            return msg;
        }
    }
}
