/*
 * Posts and clears status-bar notifications for local pushes. showNotification titles each
 * notification with the app label and shows the message, and tapping it opens the app's main
 * activity. It uses Notification.Builder on Honeycomb and later and the legacy constructor before
 * that. The notification id is the alarm id, so posting the same id again replaces the earlier
 * notification.
 */
package com.veltevio.flplatform.util.frameworks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

public class NotificationUtil {
    public static void showNotification(Context context,String msgContent,int alarmId){
        NotificationManager mNotifiManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
            // The target activity is named by a class string inside this app's package.
            intent.setClassName(context.getApplicationInfo().packageName,"com.veltevio.ode.MainActivity");
        intent.setAction(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed on each call; the intent has no extras, so all of them open the
        // same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            Notification.Builder builder = new Notification.Builder(context);
            // The icon is looked up by name as mipmap/icon at run time, and getIdentifier returns
            // 0 when no such resource exists.
            builder
                    .setTicker(msgContent)
                    .setSmallIcon(context.getResources().getIdentifier("icon", "mipmap", context.getPackageName()))
                    .setContentTitle(getAppLabel(context))
                    .setContentText(msgContent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),context.getResources().getIdentifier("icon", "mipmap", context.getPackageName())))
                    .setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();

            // Assigning rather than or-ing replaces any flags the builder set. Auto-cancel removes
            // the notification when it is tapped, and DEFAULT_ALL adds the default sound,
            // vibration and lights.
            notification.flags =  Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            mNotifiManager.notify(alarmId, notification);
        } else {
            Notification notification = new Notification(context.getResources().getIdentifier("icon", "mipmap", context.getPackageName()),msgContent, System.currentTimeMillis());
            notification.flags =  Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.setLatestEventInfo(context,getAppLabel(context),msgContent,pendingIntent);
            mNotifiManager.notify(alarmId,notification);
        }
    }
    /**
     * Cancels every notification this app has posted, not only those from alarms.
     */
    public static void removeAll(Context context){
        NotificationManager mNotifiManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mNotifiManager.cancelAll();
    }
    /**
     * Returns an empty string if the package cannot be found, "Unknown" if the lookup yields null,
     * and otherwise the label cast to String.
     */
    public static String getAppLabel(Context pContext) {
        PackageManager lPackageManager = pContext.getPackageManager();
        String lAppName = "";
        ApplicationInfo lApplicationInfo = null;
        try {
            lApplicationInfo = lPackageManager.getApplicationInfo(pContext.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return lAppName;
        }
        lAppName = (String) ((lApplicationInfo != null) ? lPackageManager.getApplicationLabel(lApplicationInfo) : "Unknown");
        return lAppName;
    }
}
