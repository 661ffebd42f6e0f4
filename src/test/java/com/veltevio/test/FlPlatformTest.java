/*
 * Exercises the JNIDelegate entry points that the native game calls and checks what each one does
 * on the Android side. Covered are the in-game web view's frame, page loads and back key, the
 * video screen with its orientation, skip and completion rules, share intents and the share
 * answer, a stable device id, the device-detail string, and the delayed process kill after a
 * native crash. Each test starts with startApp from AppTest. After each bridge call it runs the
 * main looper with idle or idleFor before checking, so whatever the call queued has run. Answers
 * sent back to the game are read from ShadowJNIDelegate.heard.
 */
package com.veltevio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.view.VideoViewActivity;
import com.veltevio.ode.MainActivity;
import com.veltevio.ode.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class FlPlatformTest extends AppTest {

    @Test
    public void webViewShowsPagesAtTheFrameAndBackKeyGoesBackThenCloses() {
        startApp();
        JNIDelegate.JNIDlg_initWebView();
        // The frame is (left, top, width, height): the asserts below read 10 and 20 as the layout
        // margins and 300 and 400 as the view's size.
        JNIDelegate.JNIDlg_setFrame(10, 20, 300, 400);
        JNIDelegate.JNIDlg_openURLByWebView("https://example.org/a");
        idle();
        WebView web = (WebView) main.findViewById(R.id.webView);
        assertEquals("https://example.org/a", shadowOf(web).getLastLoadedUrl());
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, frame.leftMargin);
        assertEquals(20, frame.topMargin);
        assertEquals(300, frame.width);
        assertEquals(400, frame.height);
        // The second URL loads into the same WebView, since web was looked up only once and still
        // reports page b.
        JNIDelegate.JNIDlg_openURLByWebView("https://example.org/b");
        idle();
        assertEquals("https://example.org/b", shadowOf(web).getLastLoadedUrl());

        // the page history as the web view made it
        shadowOf(web).pushEntryToHistory("https://example.org/a");
        shadowOf(web).pushEntryToHistory("https://example.org/b");
        // With two history entries, the first back press goes back one page, shown by one goBack
        // call with the view still attached. The second press removes the web view from the
        // layout.
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(web.isAttachedToWindow());
        main.onBackPressed();
        assertNull(main.findViewById(R.id.webView));

        // Opening a URL after the view was removed gives a web view that is found again by its id
        // and loads the new page.
        JNIDelegate.JNIDlg_openURLByWebView("https://example.org/c");
        idle();
        assertEquals("https://example.org/c", shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
        JNIDelegate.JNIDlg_closeWebView();
        idle();
        assertNull(main.findViewById(R.id.webView));
    }

    /**
     * Robolectric records the intent the bridge starts from main but does not launch it. This
     * helper checks that intent targets VideoViewActivity and builds the activity from it. land
     * and skip pass straight to the bridge.
     */
    private VideoViewActivity playVideo(boolean land, boolean skip) {
        JNIDelegate.JNIDlg_playVideo("assets/video/openning.mp4", land, skip);
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    /**
     * A down and an up at (1,1) with one timestamp, enough for the view's touch handling to see a
     * tap.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void videoPlaysFromTheAssetsAndTheGameHearsWhenItEnds() {
        startApp();
        VideoViewActivity video = playVideo(true, false);
        // land=true gives sensor landscape; the second test passes false and gets sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, video.getRequestedOrientation());
        VideoView view = (VideoView) video.findViewById(R.id.videoView);
        // The view plays a file at Config's temp dir and name. The non-zero length shows the
        // asset's bytes were written there before playback.
        File played = new File(Config.VIDEO_TEMP_SDCARD_FILE_DIR, Config.VIDEO_TEMP_SDCARD_FILE_NAME);
        assertEquals(Uri.fromFile(played).toString(), shadowOf(view).getVideoURIString());
        assertTrue(played.length() > 0);
        // With skipping off, neither a touch nor the back key finishes the screen. Only the
        // completion listener does, and the game then hears didVideoPlayFinish.
        touch(view);
        video.onBackPressed();
        assertFalse(video.isFinishing());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        idle();
        assertTrue(video.isFinishing());
        assertTrue(heard("didVideoPlayFinish"));
    }

    @Test
    public void aTouchOrTheBackKeySkipsTheVideoWhenSkippingIsOn() {
        startApp();
        VideoViewActivity video = playVideo(false, true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, video.getRequestedOrientation());
        touch(video.findViewById(R.id.videoView));
        idle();
        assertTrue(video.isFinishing());
        assertTrue(heard("didVideoPlayFinish"));

        ShadowJNIDelegate.heard.clear();
        video = playVideo(false, true);
        // Two back presses still leave exactly one didVideoPlayFinish in heard, so the notice goes
        // out once per video.
        video.onBackPressed();
        video.onBackPressed();
        idle();
        assertTrue(video.isFinishing());
        assertEquals(java.util.Arrays.asList("didVideoPlayFinish"), ShadowJNIDelegate.heard);
    }

    @Test
    public void shareGoesToTheAppAndItsAnswerReachesTheGame() throws Exception {
        startApp();
        File image = new File(main.getCacheDir(), "shot.png");
        new FileOutputStream(image).close();
        // Kind 0 sends ACTION_SEND to a fixed package, carrying the text and the image as a file
        // Uri in EXTRA_STREAM.
        JNIDelegate.JNIDlg_share(0, "look at this", image.getPath());
        idle();
        Intent weibo = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, weibo.getAction());
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals("look at this", weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(image), weibo.getParcelableExtra(Intent.EXTRA_STREAM));

        // Kind 1 with an empty path sends text/plain to another package, with no stream extra at
        // all.
        JNIDelegate.JNIDlg_share(1, "words only", "");
        idle();
        Intent wechat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("text/plain", wechat.getType());
        assertFalse(wechat.hasExtra(Intent.EXTRA_STREAM));

        // The share answer arrives as the extra _weibo_resp_errcode on an intent to MainActivity.
        // Delivered through newIntent with 0, it reaches the game as "didShareFinish 0".
        Intent answer = new Intent(main, MainActivity.class).putExtra("_weibo_resp_errcode", 0);
        mainController.newIntent(answer);
        idle();
        assertTrue(heard("didShareFinish 0"));
        // an activity recreated with the answer hears it too
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class,
                new Intent(answer).putExtra("_weibo_resp_errcode", 1));
        // Passing a Bundle to create makes it act as a re-creation, and the extra in its start
        // intent is read there as well, here with code 1.
        recreated.create(new Bundle());
        idle();
        assertTrue(heard("didShareFinish 1"));
    }

    @Test
    public void deviceIdStaysTheSameAcrossCallsAndStarts() throws Exception {
        startApp();
        String id = JNIDelegate.JNIDlg_getUdid();
        // The id is 16 characters, and repeated calls return the same value.
        assertEquals(16, id.length());
        assertEquals(id, JNIDelegate.JNIDlg_getUdid());
        // The activity is destroyed and the two cached statics are set to null before the restart.
        // A matching id afterwards shows the value does not rest only on those in-memory caches.
        mainController.pause().stop().destroy();
        setStatic(OpenUDID_manager.class, "sOpenUDID", null);
        setStatic(Class.forName("com.veltevio.flplatform.core.ChuKongSDK"), "s_instance", null);
        startApp();
        assertEquals(id, JNIDelegate.JNIDlg_getUdid());
    }

    @Test
    public void deviceDetailsListBuildFieldsThenTheWholeNetworkDetail() {
        startApp();
        String info = JNIDelegate.JNIDlg_getDeviceDetailInfo();
        // Build fields appear as NAME:value pairs, each ended by a comma. The string ends with
        // NET_TYPE and the whole network detail from DeviceUtil.
        assertTrue(info, info.contains("MODEL:" + Build.MODEL + ","));
        assertTrue(info, info.contains("BRAND:" + Build.BRAND + ","));
        assertTrue(info, info.endsWith(",NET_TYPE:" + DeviceUtil.getNetworkDetail(main)));
    }

    @Test
    public void nativeCrashEndsTheProcessAfterAShortDelay() {
        startApp();
        JNIDelegate.JNIDlg_onNativeCrashed();
        // At 100 ms the process is still alive, and by 2100 ms in total it has been killed, so the
        // kill is scheduled between those two times.
        idleFor(100);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        idleFor(2000);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
