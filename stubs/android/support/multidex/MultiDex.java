/* Stand-in for the Android support library's MultiDex (outside code): the runtimes this build targets load every dex file themselves, so install has nothing to do. */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    /**
     * This empty body never loads secondary dex files, unlike the support library on runtimes
     * before 5.0.
     */
    public static void install(Context context) {
    }
}
