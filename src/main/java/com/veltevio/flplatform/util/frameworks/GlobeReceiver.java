/*
 * Receives alarm broadcasts scheduled by LocalPushUtil and turns those carrying the push action
 * into a notification. The notification id is the alarm id, so a repeat of the same alarm replaces
 * the earlier notification.
 */
package com.veltevio.flplatform.util.frameworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.Config;

public class GlobeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry an action, since equals is called on it.
        String fromAction = intent.getAction();
        LogUtil.log("GlobeReceiver onReceive fromAction="+fromAction);
        if(fromAction.equals(Config.ACTION_PUSH_ALARM)){
            // A missing id defaults to 0.
            int alarmId = intent.getIntExtra("alarmId", 0);
            String msgContent = intent.getStringExtra("msgContent");
            LogUtil.log("alarmId="+alarmId+",msgContent="+msgContent);

           createNotification(context,alarmId,msgContent);
        }
    }
    private void createNotification(Context context,int alarmId,String msgContent){
        if(msgContent == null){
            msgContent = "";
        }
        NotificationUtil.showNotification(context, msgContent, alarmId);
    }
}
