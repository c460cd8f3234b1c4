// Stand-in for the beehive SDK's system-UI helper (not served): hides the status and navigation
// bars of an activity for full-screen playback; for one activity it keeps the screen on and steps
// the window brightness and the music volume (percent, 0-100) by a drag distance in pixels.
package com.alipay.mobile.beehive.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

public class BeeSystemUtils {
    /** Pixels of drag for the whole 0-100 range. */
    private static final int FULL_RANGE_PX = 600;

    private final Activity mActivity;
    private final AudioManager mAudioManager;
    private float mVolumePercent = -1;

    public BeeSystemUtils(Activity activity) {
        mActivity = activity;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void keepScreenOn() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Moves the window brightness by the drag and answers the new brightness in percent. */
    public int adjustBrightness(int distancePx) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        float next = Math.max(0.01f, Math.min(1f, current + (float) distancePx / FULL_RANGE_PX));
        lp.screenBrightness = next;
        mActivity.getWindow().setAttributes(lp);
        return Math.round(next * 100);
    }

    /** Moves the music volume by the drag and answers the new volume in percent. */
    public int adjustVolume(int distancePx) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0;
        }
        if (mVolumePercent < 0) {
            mVolumePercent = 100f * mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        }
        mVolumePercent = Math.max(0f, Math.min(100f, mVolumePercent + 100f * distancePx / FULL_RANGE_PX));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(mVolumePercent * max / 100f), 0);
        return Math.round(mVolumePercent);
    }

    /** Immersive full screen: the bars come back on a swipe and hide again. */
    public static void hideSystemUI(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideStatusAndNavigationBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
