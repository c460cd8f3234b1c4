/*
 * Wraps one streaming Android AudioTrack that plays 16-bit stereo PCM, and builds a new track each
 * time configAudioTrack is called with a sample rate. Callers configure first and then feed bytes
 * through write, driving the track with play, pause, flush, stop and release. Each control method
 * returns 0 on success and -1 when there is no track or the platform call throws. A volume given
 * to setVolume is stored and applied again to every newly built track. Configuration failures are
 * written to static fields that every instance shares.
 */
package com.alipay.mediaflow.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.ErrorEventLogUtil;
import com.alipay.mediaflow.utils.LogProxy;

public class MFAudioTrackWrapper {

    private static final String TAG = "MFAudioTrackWrapper";

    private AudioTrack mAudioTrack;
    private int mSampleRateInHz = 41000;
    /**
     * -1 means setVolume was never called, so configAudioTrack leaves a new track at its default
     * gain.
     */
    private int mVolume = -1;
    /**
     * Static and never cleared in this class, so once any instance fails to configure,
     * isAudioTrackError returns true for every instance.
     */
    private static boolean mAudioTrackError;
    private static String mAudioTrackErrorMsg;


    private AudioTrack createAudioTrack(int sampleRateInHz, int bufferSizeInBytes) {

        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInBytes, AudioTrack.MODE_STREAM);
    }

    public static String getAudioTrackErrorMsg() {
        return mAudioTrackErrorMsg;
    }

    public static boolean isAudioTrackError() {
        return mAudioTrackError;
    }

    private void setVolumeInternal(int leftVolume) {
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack setVolume failed: mAudioTrack is null.");
            return;
        }
        // Turns a 0..100 percentage into the float gain AudioTrack takes; for example, 50 becomes
        // 0.5f.
        float volume = 1.0F * leftVolume / 100;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioTrack.setVolume(volume);
            } else {
                // 这个接口设置左右声道音量暂时一样
                mAudioTrack.setStereoVolume(volume, volume);
            }
        } catch (Throwable e) {
            // The error is logged and swallowed, so a failed volume change never stops playback or
            // reaches the caller.
            LogProxy.e(TAG, "setVolume 出错:", e);
        }
    }

    public void configAudioTrack(int sampleRateInHz) {
        LogProxy.i(TAG, "configAudioTrack, this.mAudioTrack= " + mAudioTrack + ", sampleRateInHz=" + sampleRateInHz);
        // An existing track is torn down first; stop() also releases it, so the old native track
        // is not leaked when replaced below.
        if (mAudioTrack != null) {
            flush();
            stop();
        }
        // The minimum buffer size for this rate and format is used directly as the track's buffer
        // size.
        int bufAudioMinSize = AudioTrack.getMinBufferSize(sampleRateInHz,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        try {
            mAudioTrack = createAudioTrack(sampleRateInHz, bufAudioMinSize);
            mSampleRateInHz = sampleRateInHz;

            // A failed native init shows up as STATE_UNINITIALIZED rather than an exception; that
            // track is released and built once more with the same arguments, and the second one is
            // used without another check.
            if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                LogProxy.e(TAG, "Audio track is not initialized.");
                mAudioTrack.release();
                mAudioTrack = createAudioTrack(sampleRateInHz, bufAudioMinSize);
            }
            // Reapplies the volume remembered by setVolume to the new track; the -1 default
            // skips it, leaving the track at its own default gain.
            if (mVolume >= 0) {
                setVolumeInternal(mVolume);
            }
            mAudioTrack.play();
        } catch (Throwable e) {
            LogProxy.e(TAG, "configAudioTrack 出错:", e);
            ErrorEventLogUtil.error("AudioTrack", "configAudioTrack", "16010", String.valueOf(e), "-");
            mAudioTrackErrorMsg = String.valueOf(e);
            mAudioTrackError = true;
            mAudioTrack = null;
            throw e;
        }
    }

    public int flush() {
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack flush failed: mAudioTrack is null.");
            return -1;
        }
        try {
            mAudioTrack.flush();
        } catch (Throwable e) {
            LogProxy.e(TAG, "AudioTrack flush error:", e);
            return -1;
        }
        return 0;
    }

    public int pause() {
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack pause failed: mAudioTrack is null.");
            return -1;
        }
        try {
            // The pause call is made only while playing, so calling pause on a paused or stopped
            // track is a no-op that returns 0.
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.pause();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, "AudioTrack pause error:", e);
            return -1;
        }
        return 0;
    }

    public int play() {
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack play failed: mAudioTrack is null.");
            return -1;
        }
        try {
            mAudioTrack.play();
        } catch (Throwable e) {
            LogProxy.e(TAG, "AudioTrack play error:", e);
            return -1;
        }
        return 0;
    }

    public int release() {
        LogProxy.e(TAG, "AudioTrack release mAudioTrack=" + mAudioTrack);
        if (mAudioTrack == null) {
            return -1;
        }
        try {
            mAudioTrack.release();
            // The field is cleared only when release succeeds; if release throws, the old
            // reference stays.
            mAudioTrack = null;
        } catch (Throwable e) {
            LogProxy.e(TAG, "AudioTrack release error:", e);
            return -1;
        }
        return 0;
    }

    public void setSpeed(int speed){
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack setSpeed failed: mAudioTrack is null.");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = new PlaybackParams();
                // Speed is a percentage, so 150 gives 1.5x playback. Below API 23 the call does
                // nothing.
                params.setSpeed(1F * speed / 100);
                mAudioTrack.setPlaybackParams(params);
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, "setSpeed 出错:", e);
        }
    }

    public void setVolume(int leftVolume) {
        // The value is stored before it is applied, so it is kept even with no track yet and is
        // reapplied by configAudioTrack.
        this.mVolume = leftVolume;
        setVolumeInternal(leftVolume);
    }

    public int stop() {
        if (mAudioTrack == null) {
            LogProxy.w(TAG, "AudioTrack stop failed: mAudioTrack is null.");
            return -1;
        }
        LogProxy.e(TAG, "AudioTrack release mAudioTrack=" + mAudioTrack);
        try {
            mAudioTrack.stop();
            // The config switch defaults to true, but the finally block calls release anyway, so
            // the track is released whether stop succeeds or throws.
            if (ConfigUtils.getBooleanValue("mf_android_audio_track_release_enable", true)) {
                release();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, "AudioTrack stop error:", e);
            return -1;
        } finally {
            release();
        }
        return 0;
    }

    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Returns 0 when there is no track; otherwise it returns AudioTrack's result, which is the
        // bytes written or a negative error code.
        return mAudioTrack != null ? mAudioTrack.write(audioData, offsetInBytes, sizeInBytes) : 0;
    }
}
