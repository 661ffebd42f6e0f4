/*
 * Runs a caller-supplied ActivityRunnable inside a blank activity and hands the resulting
 * onActivityResult to an observer. startActivityForMission stores both in static fields before
 * launching, so only one mission can be pending and a second call replaces the first. The result
 * clears both fields and finishes, and back is ignored, so that is the only way out.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ProxyActivity extends Activity {

    private static ActivityRunnable sRunnable = null;
    private static IActivityResultObserver sIActivityResultObserver = null;

    public static void startActivityForMission(Context context, ActivityRunnable runnable, IActivityResultObserver iActivityResultObserver) {
        sRunnable = runnable;
        sIActivityResultObserver = iActivityResultObserver;
        Intent intent = new Intent(context, ProxyActivity.class);
        if (!(context instanceof Activity)) {
            // a non-Activity context needs a new task to start an activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sRunnable != null) {
            // onCreate is already on the UI thread, so runOnUiThread runs the runnable at once,
            // handing it this activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sRunnable.run(ProxyActivity.this);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sIActivityResultObserver != null) {
            sIActivityResultObserver.onActivityResult(requestCode, resultCode, data);
        }
        sRunnable = null;
        sIActivityResultObserver = null;
        finish();
    }

    public interface IActivityResultObserver {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ActivityRunnable {
        void run(Activity activity);
    }
}
