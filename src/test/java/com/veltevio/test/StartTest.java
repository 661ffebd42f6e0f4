/*
 * Checks the app's side of the bridge to the native game. Each test starts the app through
 * AppTest's startApp, then calls JNIDelegate's static entry points as the game would. It checks
 * the result through Robolectric shadows or through the callbacks ShadowJNIDelegate records. The
 * first three recorded callbacks after a start are create, start and resume, so later checks
 * either take a sublist from index 3 or clear the record first. main and mainController come from
 * AppTest.
 */
package com.veltevio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.ode.constant.Constant;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

public class StartTest extends AppTest {

    @Test
    public void splashHandsOverToMainActivityWhichTellsTheGameItStarted() {
        startApp();
        assertEquals(Constant.AGENT_CODE, Config.AGENT_CODE);
        assertEquals(Constant.CURRENT_PATH, Config.CURRENT_PATH);
        // The exact list also proves that nothing else reached the game during start.
        assertEquals(Arrays.asList("onActivityCreate_FLPlatform", "onActivityStart_FLPlatform",
                "onActivityResume_FLPlatform"), ShadowJNIDelegate.heard);
    }

    @Test
    public void lifecycleReachesTheGameAndTheWakeLockFollowsIt() {
        startApp();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertFalse(JNIDelegate.JNIDlg_isIdledSleep());
        // The wake lock taken at start must be released by the time stop has run.
        mainController.pause().stop();
        idle();
        assertFalse(lock.isHeld());
        mainController.destroy();
        idle();
        // Indices 3 to 5 skip the three start callbacks.
        assertEquals(Arrays.asList("onActivityPause_FLPlatform", "onActivityStop_FLPlatform",
                "onActivityDestory_FLPlatform"), ShadowJNIDelegate.heard.subList(3, 6));
    }

    @Test
    public void idleSleepSavedByTheGameKeepsTheWakeLockOff() {
        // This is saved before start, because the idle-sleep flag must already be in the game's
        // preferences when the app starts; commit rather than apply makes it written before
        // startApp runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putBoolean("Testsetting_Setting_config_cb_idelSleep", true).commit();
        startApp();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(JNIDelegate.JNIDlg_isIdledSleep());
        assertFalse(lock.isHeld());
        // Switching the flag afterwards takes or drops the held lock at once, without a restart.
        JNIDelegate.JNIDlg_setIdledSleep(false);
        assertFalse(JNIDelegate.JNIDlg_isIdledSleep());
        assertTrue(lock.isHeld());
        JNIDelegate.JNIDlg_setIdledSleep(true);
        assertTrue(JNIDelegate.JNIDlg_isIdledSleep());
        assertFalse(lock.isHeld());
    }

    @Test
    public void clipboardKeepsWhatTheGameSet() {
        startApp();
        JNIDelegate.JNIDlg_setClipBoardData("copy me");
        assertEquals("copy me", JNIDelegate.JNIDlg_getClipBoardData());
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        startApp();
        assertEquals("1.0.0", JNIDelegate.JNIDlg_getVersion());
        assertNotNull(JNIDelegate.JNIDlg_getMacAddress());
        assertFalse(JNIDelegate.JNIDlg_getIsEmulator());
        assertEquals(String.valueOf(android.os.Process.myUid()), JNIDelegate.JNIDlg_getUid());
        assertEquals(android.os.Build.MODEL, JNIDelegate.JNIDlg_getDeviceModel());
        assertEquals(JNIDelegate.JNIDlg_hasExternalStorage(), !"no sd card".equals(JNIDelegate.JNIDlg_getExternalStoragePath()));
        // This passes only if the free space is a plain decimal integer, since parseLong throws
        // otherwise.
        Long.parseLong(JNIDelegate.JNIDlg_getExternalStorageSpace());
        assertTrue(JNIDelegate.JNIDlg_getNetWorkStatus() >= 0);
        assertEquals("com.veltevio.ode", JNIDelegate.JNIDlg_getPackageName());
        assertEquals(android.os.Process.myPid(), JNIDelegate.JNIDlg_getPid());
        JSONObject agent = new JSONObject(JNIDelegate.JNIDlg_getAgentConfig("{}"));
        assertEquals(Constant.AGENT_CODE, agent.getString("agentCode"));
        assertEquals("yeshen", agent.getString("subAgentCode"));
        assertEquals("1", agent.getString("defaultLanguage"));
        JNIDelegate.JNIDlg_setInputType(1);
        JNIDelegate.JNIDlg_setImeOptions(2);
        // The game's values are not stored as given: input type 1 becomes 2 and IME option 2
        // becomes 5.
        assertEquals(2, Cocos2dxGLSurfaceView.getInstance().keyBoardInputType);
        assertEquals(5, Cocos2dxGLSurfaceView.getInstance().keyBoardImeOptions);
    }

    @Test
    public void agentConfigOfBadJsonIsEmpty() {
        startApp();
        // Malformed input is answered with an empty JSON object rather than an exception.
        assertEquals("{}", JNIDelegate.JNIDlg_getAgentConfig("not json"));
    }

    /**
     * These are targets for invokeStaticMethod, which finds them by class and method name;
     * lastInvoked shows which one was reached and with what arguments.
     */
    public static String lastInvoked;

    public static void remember(String a, String b) {
        lastInvoked = a + "+" + b;
    }

    public static void rememberWith(android.content.Context context, String a) {
        lastInvoked = context.getClass().getSimpleName() + "+" + a;
    }

    @Test
    public void invokeStaticMethodCallsTheAppsMethodWithSplitParams() {
        startApp();
        // The params string is split on commas, so "x,y" arrives as two String arguments, and a
        // method with no result answers "none".
        assertEquals("none", JNIDelegate.JNIDlg_invokeStaticMethod(StartTest.class.getName(), "remember", "x,y", false));
        assertEquals("x+y", lastInvoked);
        // the activity comes first when the method asks for it
        assertEquals("none", JNIDelegate.JNIDlg_invokeStaticMethod(StartTest.class.getName(), "rememberWith", "z", true));
        // The simple class name shows that the activity passed in was MainActivity.
        assertEquals("MainActivity+z", lastInvoked);
    }

    @Test
    public void openUrlViewsAWebAddressAndInstallsAnApk() {
        startApp();
        JNIDelegate.JNIDlg_openURL("https://example.org/news");
        idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
        assertTrue(heard("applicationDidHandleOpenURL_FLPlatform"));
        // Cleared so that the second check sees only what the apk path triggers.
        ShadowJNIDelegate.heard.clear();
        JNIDelegate.JNIDlg_openURL("/sdcard/update.apk");
        idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A local apk path is turned into a file URI with the package-archive type, and the game
        // is not told that a URL was handled.
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        assertFalse(heard("applicationDidHandleOpenURL_FLPlatform"));
    }

    @Test
    public void exitGameSendsStopAndDestroyOnceThenConfirms() {
        startApp();
        ShadowJNIDelegate.heard.clear();
        JNIDelegate.JNIDlg_exitGame();
        idle();
        mainController.pause().stop().destroy();
        idle();
        // exitGame itself sends stop and destroy, then confirms. When the real lifecycle follows,
        // only pause reaches the game, so stop and destroy are heard once.
        assertEquals(Arrays.asList("onActivityStop_FLPlatform", "onActivityDestory_FLPlatform", "confirmExitGame",
                "onActivityPause_FLPlatform"), ShadowJNIDelegate.heard);
    }

    @Test
    public void localPushFiresANotificationAndIsReplacedAndRemoved() throws Exception {
        startApp();
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        JNIDelegate.JNIDlg_startLocalPushService("1900000000", "first", 60000, 7);
        JNIDelegate.JNIDlg_startLocalPushService("1900000100", "second", 60000, 7);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The trigger is the second call's seconds times 1000, so 1900000100 times 1000 gives
        // 1900000100000 ms; only one alarm remains, so the second call replaced the first.
        assertEquals(1900000100000L, scheduled.get(0).getTriggerAtMs());
        assertEquals(60000, scheduled.get(0).getIntervalMs());

        PendingIntent operation = scheduled.get(0).operation;
        // Sending the alarm's PendingIntent by hand plays the alarm going off, and idle lets the
        // notification be posted.
        operation.send();
        idle();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("second", shadowOf(shown).getContentText());
        assertEquals("Ode", shadowOf(shown).getContentTitle());
        // The small icon must be the app's own mipmap resource named icon, looked up by name here
        // the same way.
        assertEquals(main.getResources().getIdentifier("icon", "mipmap", main.getPackageName()),
                shown.getSmallIcon().getResId());

        JNIDelegate.JNIDlg_removeAllLocalPush();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void aNewMainActivityCancelsEarlierLocalPush() {
        startApp();
        JNIDelegate.JNIDlg_startLocalPushService("1900000000", "later", 60000, 3);
        mainController.pause().stop().destroy();
        startApp();
        // A fresh MainActivity clears the alarms left by the one before it.
        assertEquals(0, shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void agentUpdateAnswersZeroAndOnlineUpdateMarksUpdatePassed() throws Exception {
        startApp();
        JNIDelegate.JNIDlg_goAgentUpdate();
        idle();
        assertTrue(heard("agentUpdateCallback 0"));
        // A log event of type 60 is expected to mark the update as passed.
        JNIDelegate.JNIDlg_invokeLog("{\"type\":60}");
        idle();
        // isPassUpdate is private, so it is read by reflection from the ChuKongSDK singleton.
        java.lang.reflect.Field passed = com.veltevio.flplatform.core.ChuKongSDK.class.getDeclaredField("isPassUpdate");
        passed.setAccessible(true);
        assertTrue((Boolean) passed.get(com.veltevio.flplatform.core.ChuKongSDK.getInstance()));
    }
}
