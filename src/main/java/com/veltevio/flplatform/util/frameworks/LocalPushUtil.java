/*
 * Schedules and cancels repeating local-push alarms through AlarmManager, recording each in
 * DBControler so it can be found again. setAlarm replaces any alarm stored under the same id,
 * saves the new row, then registers a PendingIntent for GlobeReceiver whose request code is the
 * alarm id. removeAllAlarm rebuilds that PendingIntent for every stored row to cancel it, then
 * clears the table. A static flag shared by both methods records whether an alarm has been set
 * since the last clear.
 */
package com.veltevio.flplatform.util.frameworks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;

import java.sql.SQLDataException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LocalPushUtil {
    /**
     * Set by each setAlarm run and reset by removeAllAlarm; together with isExitGame it decides
     * whether setAlarm acts.
     */
    private static boolean hasSetLocalPush = false;
    /**
     * timeZone is a trigger time in epoch seconds as a decimal string, and interval is the repeat
     * period in milliseconds passed straight to setRepeating. The body runs unless isExitGame is
     * true and an alarm is already set, so once that holds, only one call gets through.
     */
    public static void setAlarm(Context context, String timeZone, String msgContent,int interval,int msgId){
        if(!ChuKongSDK.getInstance().isExitGame() || !hasSetLocalPush){
            AlarmManager am =(AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
            DBControler dbControler = DBControler.getInstance();
            Calendar c = Calendar.getInstance();
            // Seconds are scaled to milliseconds, so "1700000000" becomes 1700000000000; a
            // non-numeric string throws NumberFormatException.
            c.setTimeInMillis(Long.parseLong(timeZone)*1000);
            final long totallyTimeZone = c.getTimeInMillis();
            int alarmId = -1;
            // With an explicit id, any stored alarm under that id is cancelled and its row removed
            // first, so the insert below does not clash on the primary key.
            if (msgId != -1) {
                alarmId = msgId;
                List<Map<String, String>> hasSetMsgIdArry = dbControler.getAlarmRecordById(alarmId);
                for (int i = 0; i < hasSetMsgIdArry.size(); i++) {
                    final String msgContentTemp = hasSetMsgIdArry.get(i).get("msgContent");
                    LogUtil.log("找到已经注册相同id的记录:"+msgContentTemp+","+hasSetMsgIdArry.get(i).get("timeZone"));
                    final Intent intent = new Intent( context, GlobeReceiver.class );
                    intent.setAction(Config.ACTION_PUSH_ALARM);
                    intent.putExtra("msgContent", msgContentTemp);
                    intent.putExtra("alarmId", alarmId);
                    // AlarmManager matches by request code, action and component, not extras, so
                    // this rebuilt PendingIntent cancels the alarm registered earlier under the
                    // same id.
                    final PendingIntent sender = PendingIntent.getBroadcast( context, alarmId, intent, 0 );


                    am.cancel(sender);
                    dbControler.removeAlarmRecordById(alarmId);

                }
            } else {
                // Without an id, the trigger second doubles as the id, so 1700000000000 ms gives
                // 1700000000.
                alarmId = (int)(totallyTimeZone / 1000);
            }

            final Intent intent = new Intent( context, GlobeReceiver.class );
            intent.setAction(Config.ACTION_PUSH_ALARM);
            intent.putExtra("msgContent", msgContent);
            intent.putExtra("alarmId", alarmId);
            try {
                dbControler.addAlarmRecord(Integer.toString(alarmId), msgContent, Integer.toString((int)(totallyTimeZone / 1000)),false);
                // FLAG_UPDATE_CURRENT refreshes the extras of any PendingIntent already held under
                // this id, so the new message is the one delivered.
                final PendingIntent sender = PendingIntent.getBroadcast( context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT );
                LogUtil.log("has set! content="+msgContent+",totallyTimeZone="+totallyTimeZone+",interval="+interval+",alarmId="+alarmId);
                am.setRepeating(AlarmManager.RTC_WAKEUP, totallyTimeZone, interval,sender);
            } catch (SQLDataException e) {
                LogUtil.log("insert db alarm record failed!");
                e.printStackTrace();
            }

            hasSetLocalPush = true;
        }
    }

    /**
     * Does nothing while isExitGame is true. It uses a helper built from the given context rather
     * than the shared instance, and it clears the flag at the end so the next setAlarm runs.
     */
    public static void removeAllAlarm(Context context) {
        if(!ChuKongSDK.getInstance().isExitGame()){

            DBControler dbControler = new DBControler(context);
            final List<Map<String, String>> list = dbControler.queryAllAlarmRecord();
            for(int i=0;i<list.size();i++){
                // Stored ids are text and are parsed back to int; a non-numeric id would throw
                // NumberFormatException.
                final int alarmId = Integer.parseInt(list.get(i).get("alarmId"));
                final String msgContent = list.get(i).get("msgContent");
                final Intent intent = new Intent( context, GlobeReceiver.class );
                intent.setAction(Config.ACTION_PUSH_ALARM);
                intent.putExtra("msgContent", msgContent);
                intent.putExtra("alarmId", alarmId);
                final PendingIntent sender = PendingIntent.getBroadcast( context, alarmId, intent, 0 );

                AlarmManager am =(AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
                am.cancel(sender);
            }
            dbControler.removeAllAlarmRecord();
            LogUtil.log("removeAllAlarmRecord");
            hasSetLocalPush = false;
        }
    }
}
