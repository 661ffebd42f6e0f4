package com.veltevio.flplatform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.ode.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Plays a video from the assets (extra fileName) in the orientation asked for (orientationLand).
 * It ends when the video does, or on a touch or the back key when skipEnabled; then the game hears
 * didVideoPlayFinish.
 */
public class VideoViewActivity extends Activity {

    private boolean mSkipEnabled;
    private boolean mFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orientationLand defaults to true, so without the extra the video plays in landscape.
        setRequestedOrientation(getIntent().getBooleanExtra("orientationLand", true)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mSkipEnabled = getIntent().getBooleanExtra("skipEnabled", false);
        setContentView(R.layout.videoview);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger's lift skips, so one tap ends the video once and not on both
                // down and up.
                if (mSkipEnabled && event.getAction() == MotionEvent.ACTION_UP) {
                    finishVideo();
                }
                // Returning true consumes every touch, even when skipping is off.
                return true;
            }
        });
        try {
            File file = copyAsset(getIntent().getStringExtra("fileName"));
            videoView.setVideoURI(Uri.fromFile(file));
            videoView.start();
        } catch (Exception e) {
            LogUtil.log("VideoViewActivity cannot play: " + e);
            finishVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // Without skipEnabled the back key does nothing, since super is not called.
        if (mSkipEnabled) {
            finishVideo();
        }
    }

    /**
     * The player reads a file, so the asset is copied to Config's temporary video file first.
     */
    private File copyAsset(String fileName) throws Exception {
        // Every play overwrites the same temporary file.
        File file = new File(Config.VIDEO_TEMP_SDCARD_FILE_DIR, Config.VIDEO_TEMP_SDCARD_FILE_NAME);
        file.getParentFile().mkdirs();
        InputStream in = getAssets().open(fileName);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        return file;
    }

    private void finishVideo() {
        // Completion, touch, back and a failed start all lead here. mFinished makes the game hear
        // didVideoPlayFinish only once.
        if (mFinished) {
            return;
        }
        mFinished = true;
        finish();
        // The game's callback runs on the cocos2d-x GL thread, not the UI thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIDelegate.didVideoPlayFinish();
            }
        });
    }
}
