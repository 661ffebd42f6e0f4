package com.veltevio.flplatform.util.external;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * A device id made once, on the first sync, and kept in the app's preferences across starts.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String sOpenUDID = null;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            // 8 random bytes, two hex digits each, give a 16-character lowercase id.
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            id = sb.toString();
            // commit writes at once, so the id is stored before sync returns and later starts
            // reuse it.
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        sOpenUDID = id;
    }

    /**
     * null until sync has run.
     */
    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
