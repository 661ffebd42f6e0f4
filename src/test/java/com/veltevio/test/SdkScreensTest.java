/*
 * Tests the SDK's own screens: a splash with images for each orientation and dots that take turns,
 * the plugin loading box, the permission request with its retry and settings fallback,
 * ProxyActivity running a mission for a result, and the avatar picker. The picker offers camera,
 * photos or cancel, crops the image and reports back. Private fields are reached by reflection
 * where a screen's timer or Android's pending-request flag would get in the way. Started
 * activities are driven by building them from the intents recorded by shadowOf. The picker tests
 * share picker, crop and closeAndHear, which follow one TransActivity from its start intent,
 * through its two activity results, to the resultCallBack the game hears.
 */
package com.veltevio.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import caltelix.libavatar.JNIProxy;
import caltelix.libavatar.TransActivity;

import com.veltevio.sdk.plugin.main.PluginManager;
import com.veltevio.sdk.view.PluginActivity;
import com.veltevio.sdk.view.ProxyActivity;
import com.veltevio.sdk.view.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class SdkScreensTest extends AppTest {

    /**
     * Casts to BitmapDrawable, so any other drawable type throws. The bitmap width tells which
     * resource variant was loaded.
     */
    private static int width(Drawable d) {
        return ((BitmapDrawable) d).getBitmap().getWidth();
    }

    @Test
    public void splashShowsTheImagesOfItsOrientationAndTheDotsTakeTurns() throws Exception {
        // Landscape qualifiers are set before create, so the splash loads its landscape images.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // Robolectric plays the icon's fade-in whole on the first idle, moving its clock past the
        // splash's end: the test drops the fade-in, and turns the dots itself
        Field stop = SplashActivity.class.getDeclaredField("mIsActivityFinish");
        stop.setAccessible(true);
        stop.set(splash, true);
        // Views are reached by position: root under the content frame, mainView at root's first
        // slot holding the icon and then the dots, and a second image at root's second slot.
        // Root's background is as wide as the screen.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout mainView = (LinearLayout) root.getChildAt(0);
        View icon = mainView.getChildAt(0);
        icon.clearAnimation();
        assertEquals(120, width(icon.getBackground()));
        assertEquals(192, width(root.getChildAt(1).getBackground()));
        assertEquals(root.getResources().getDisplayMetrics().widthPixels, width(root.getBackground()));

        LinearLayout dots = (LinearLayout) mainView.getChildAt(1);
        Field handler = SplashActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        java.util.Set<Integer> dark = new java.util.HashSet<Integer>();
        // Each message 1003 moves the dark dot. After three sends, each of the three dots has been
        // the dark one.
        for (int i = 0; i < 3; i++) {
            ((android.os.Handler) handler.get(splash)).sendEmptyMessage(1003);
            idle();
            dark.add(darkDot(dots));
        }
        assertEquals(new java.util.HashSet<Integer>(java.util.Arrays.asList(0, 1, 2)), dark);

        // The back key is consumed, since dispatchKeyEvent returns true, and the splash does not
        // finish.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        // After rotating, the same icon and image views show 108-pixel images instead of 120 and
        // 192, so the images are swapped on the existing views.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(108, width(icon.getBackground()));
        assertEquals(108, width(root.getChildAt(1).getBackground()));

        controller.start().resume().visible();
        // Once visible, the splash finishes within 1500 ms and starts the activity for action
        // com.veltevio.sdk.third.MAIN.
        idleFor(1500);
        assertTrue(splash.isFinishing());
        assertEquals("com.veltevio.sdk.third.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
    }

    /** The one dot whose drawable differs from the other two, or -1 when all are alike. */
    private static int darkDot(LinearLayout dots) {
        Drawable a = dots.getChildAt(0).getBackground();
        Drawable b = dots.getChildAt(1).getBackground();
        Drawable c = dots.getChildAt(2).getBackground();
        // Compares Drawable identity with ==, so dots sharing one instance count as alike. For
        // example a==b with b!=c gives 2, and a!=b with a==c gives 1.
        return a == b ? (b == c ? -1 : 2) : (a == c ? 1 : 0);
    }

    @Test
    public void pluginLoadingShowsTheBoxUntilThePluginIsReady() {
        // With plugin status 0 the loading activity stays open and shows its box; with status 3,
        // set below, a new loading activity finishes at once.
        PluginManager.getInstance().getPluginState().setStatus(0);
        Intent loading = new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class)
                .putExtra("GP_SDK_LOADINGACTIVITY", true);
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class, loading).setup();
        PluginActivity activity = controller.get();
        idle();
        assertFalse(activity.isFinishing());
        LinearLayout box = null;
        // The box is added straight to the window manager and not to the content view, so it is
        // found there as the LinearLayout whose first child is a ProgressBar.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof ProgressBar) {
                box = (LinearLayout) v;
            }
        }
        assertEquals("正在加载...", ((TextView) box.getChildAt(1)).getText().toString());
        assertTrue((((android.view.WindowManager.LayoutParams) box.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        PluginManager.getInstance().getPluginState().setStatus(3);
        assertTrue(Robolectric.buildActivity(PluginActivity.class, loading).setup().get().isFinishing());
        // The second activity finished at once and did not replace the static mLoadingActivity,
        // which still points to the first.
        assertSame(activity, PluginActivity.mLoadingActivity);
        // the box goes with its activity
        controller.pause().stop().destroy();
        // Destroying the loading activity takes its box out of the window manager.
        assertFalse(((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().contains(box));
    }

    /**
     * ran[0] counts runs of the success runnable and ran[1] runs of the fail runnable. Both
     * runnables are statics on PluginActivity, so each askFor replaces them.
     */
    private int[] ran = new int[2];

    /**
     * Builds PluginActivity in permission mode with the list to request and the message its dialog
     * shows after a denial.
     */
    private PluginActivity askFor(String... permissions) {
        PluginActivity.mRequestSuccessRunnable = () -> ran[0]++;
        PluginActivity.mRequestFailRunnable = () -> ran[1]++;
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class)
                .putExtra("GP_SDK_REQUEST_PERMISSION", true)
                .putExtra("GP_SDK_REQUEST_PERMISSION_LIST", permissions)
                .putExtra("GP_SDK_REQUEST_PERMISSION_MESSAGE", "need it");
        return Robolectric.buildActivity(PluginActivity.class, ask).setup().get();
    }

    /** Android answers the request. */
    private static void answer(Activity activity, String[] permissions, int result) throws Exception {
        // Activity keeps this private flag while a request is outstanding and will not start
        // another until it is cleared. The test clears it, then delivers the answer with request
        // code 100 and one result.
        java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.set(activity, false);
        activity.onRequestPermissionsResult(100, permissions, new int[]{result});
    }

    @Test
    public void grantedOrNoPermissionsSucceedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is already granted, so success runs at once and the activity finishes. An empty
        // list also succeeds, giving {2, 0}.
        assertTrue(askFor(Manifest.permission.CAMERA).isFinishing());
        assertArrayEquals(new int[]{1, 0}, ran);
        assertTrue(askFor().isFinishing());
        assertArrayEquals(new int[]{2, 0}, ran);
    }

    @Test
    public void aDeniedPermissionIsAskedAgainOrSentToSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PluginActivity activity = askFor(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Only permissions not yet granted are requested, so here only RECORD_AUDIO.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked);

        // denied, Android would still explain: the dialog's button asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("need it", shadowOf(retry).getMessage().toString());
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's button makes a new request object, again for RECORD_AUDIO alone.
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // denied for good: the button opens this app's settings page and the request fails
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for package:com.veltevio.ode, and the fail runnable runs
        // once with no success.
        assertEquals("package:com.veltevio.ode", settings.getDataString());
        assertArrayEquals(new int[]{0, 1}, ran);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proxyRunsTheMissionAndHandsBackItsResult() {
        startApp();
        final int[] result = new int[2];
        final Intent picked = new Intent().putExtra("picked", "yes");
        // The mission receives the proxy activity and starts ACTION_PICK with request code 5. The
        // result listener gets that code, RESULT_OK and the returned intent, and the proxy then
        // finishes.
        ProxyActivity.startActivityForMission(main,
                activity -> activity.startActivityForResult(new Intent(Intent.ACTION_PICK), 5),
                (requestCode, resultCode, data) -> {
                    result[0] = requestCode;
                    result[1] = resultCode;
                    assertEquals("yes", data.getStringExtra("picked"));
                });
        // main starts ProxyActivity, and the test builds it from the recorded intent.
        Intent start = shadowOf(main).getNextStartedActivity();
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, start).setup().get();
        Intent mission = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, mission.getAction());
        shadowOf(proxy).receiveResult(mission, Activity.RESULT_OK, picked);
        assertArrayEquals(new int[]{5, Activity.RESULT_OK}, result);
        assertTrue(proxy.isFinishing());
    }

    private ActivityController<TransActivity> picker(String fullPath) {
        // The JSON gives the three item labels, a 200 by 100 output size, a ratio of 2.0 and the
        // file path. TransActivity is built from the intent that main started.
        JNIProxy.createAndShowPicChoice(main, "{\"Camera\":\"Camera\",\"Photo\":\"Photo\",\"Cancel\":\"Cancel\","
                + "\"width\":\"200\",\"height\":\"100\",\"ratio\":\"2.0\",\"fullPath\":\"" + fullPath + "\"}");
        Intent start = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TransActivity.class, start).setup();
    }

    /**
     * The picked or taken photo goes to the crop screen, which writes the cropped image to out and,
     * having been given that file, answers with no intent.
     */
    private static Intent crop(TransActivity picker, Intent answer, File out, int length) throws Exception {
        // The first result answers the pending pick or capture, and the picker then starts the
        // crop. With ratio 2.0, aspectX is 200 and the output is 200 by 100. length zero bytes are
        // written to out before the crop answers with a null intent.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(200, crop.getIntExtra("aspectX", 0));
        assertEquals(200, crop.getIntExtra("outputX", 0));
        assertEquals(100, crop.getIntExtra("outputY", 0));
        FileOutputStream cropped = new FileOutputStream(out);
        cropped.write(new byte[length]);
        cropped.close();
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        return crop;
    }

    private JSONObject closeAndHear(ActivityController<TransActivity> picker) throws Exception {
        assertTrue(picker.get().isFinishing());
        // The picker has already finished itself. The game's resultCallBack is read after the
        // activity is destroyed and the looper has run.
        picker.pause().stop().destroy();
        idle();
        return new JSONObject(lastStartingWith("resultCallBack").substring("resultCallBack ".length()));
    }

    @Test
    public void avatarFromThePhotosIsCroppedAndHandedToTheGame() throws Exception {
        startApp();
        File out = new File(main.getCacheDir(), "head.png");
        ActivityController<TransActivity> picker = picker(out.getPath());
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Items follow the JSON labels in the order Camera, Photo, Cancel. Item 1 opens
        // ACTION_GET_CONTENT.
        assertArrayEquals(new String[]{"Camera", "Photo", "Cancel"}, toStrings(shadowOf(choice).getItems()));
        shadowOf(choice).clickOnItem(1);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker.get()).peekNextStartedActivityForResult().intent.getAction());
        Intent crop = crop(picker.get(), new Intent().setData(Uri.parse("content://media/external/images/1")), out, 3);
        // The crop works on the picked content Uri. The result gives fullPath, state 0 and the
        // written length as the string "3".
        assertEquals("content://media/external/images/1", crop.getDataString());
        JSONObject result = closeAndHear(picker);
        assertEquals(out.getPath(), result.getString("fullPath"));
        assertEquals(0, result.getInt("state"));
        assertEquals("3", result.getString("length"));
    }

    @Test
    public void avatarFromTheCameraIsTakenIntoThePathThenCropped() throws Exception {
        // Registered under the MediaStore authority before the app starts, so the media-store call
        // made for the camera path is answered with the file's own Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        startApp();
        File out = new File(main.getCacheDir(), "camera.png");
        ActivityController<TransActivity> picker = picker(out.getPath());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(picker.get()).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to the file Uri of fullPath. With no data in the camera's answer, the
        // crop is given that same file Uri.
        assertEquals(Uri.fromFile(out), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(Uri.fromFile(out), crop(picker.get(), null, out, 5).getData());
        assertEquals("5", closeAndHear(picker).getString("length"));
    }

    @Test
    public void avatarCancelOrBackClosesWithNoResult() throws Exception {
        startApp();
        ActivityController<TransActivity> picker = picker("");
        // Item 2 is Cancel: the picker finishes and the game hears resultCallBack null.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        idle();
        assertEquals("resultCallBack null", lastStartingWith("resultCallBack"));

        ShadowJNIDelegate.heard.clear();
        picker = picker("");
        // Backing out of the choice dialog also finishes the picker.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        assertTrue(picker.get().isFinishing());
    }

    private static String[] toStrings(CharSequence[] items) {
        // assertArrayEquals compares with equals, so the CharSequence items are turned into
        // Strings first.
        String[] s = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            s[i] = items[i].toString();
        }
        return s;
    }
}
