package com.veltevio.flplatform.util.device;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Device facts for crash reports, and the end of the process after a crash.
 */
public class CrashHandlerForJava {

    private static final long KILL_DELAY_MS = 2000;

    private static CrashHandlerForJava sInstance;

    public static synchronized CrashHandlerForJava getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandlerForJava();
        }
        return sInstance;
    }

    /**
     * Each static field of Build, by its name, with its value as text.
     */
    public static Properties collectCrashDeviceInfo(Context context) {
        Properties infos = new Properties();
        // getDeclaredFields lists only Build's own fields, not those of nested classes such as
        // Build.VERSION.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                // setAccessible lets private fields be read too. A field that still fails is
                // logged and left out, so one bad field never loses the rest.
                field.setAccessible(true);
                infos.put(field.getName(), String.valueOf(field.get(null)));
            } catch (Exception e) {
                LogUtil.log("collectCrashDeviceInfo " + field.getName() + " " + e);
            }
        }
        return infos;
    }

    /**
     * Ends the process after a short delay, so the crash's traces can still be written.
     */
    public void delayToKill() {
        // The kill runs on the main thread, once KILL_DELAY_MS (2 s) has passed and its queue
        // reaches it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("delayToKill: killing the process");
                Process.killProcess(Process.myPid());
            }
        }, KILL_DELAY_MS);
    }
}
