/*
 * Captures 16-bit PCM from the device microphone with AudioRecord and pushes fixed-size buffers to
 * a listener. openAsync picks one of three capture setups from the "rtcMode" bundle value and
 * starts recording. It then reports the format through onPrepared, sets the status to START and
 * runs readDataAndSend on an urgent executor. That loop keeps reading while the status stays
 * START, so close, which stops the recorder and moves the status away from START, also ends it.
 * setMute can be called at any time and zeroes every delivered buffer while it is set.
 */
package com.alipay.mediaflow.extensions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mediaflow.adapter.TaskScheduleServiceAdapter;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.protocols.MFDefaultDataProvider;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.Arrays;

public class AntMicphoneProvider extends MFDefaultDataProvider {

    /**
     * Capture setup for modes 1 and 2: 16 kHz mono; mode 1 uses the voice-communication source,
     * mode 2 the plain microphone.
     */
    private static final int AUDIO_SAMPLE_RATE_FOR_RTC = 16000;
    private static final int AUDIO_ENCODING_FMT_FOR_RTC = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_CHANNEL_FOR_RTC = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_INPUT_SRC_FOR_RTC = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    /**
     * Capture setup for the default mode and for the fallback after a failed start: 44.1 kHz
     * stereo from the plain microphone.
     */
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_ENCODING_FMT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    private static final int AUDIO_INPUT_SRC = MediaRecorder.AudioSource.MIC;

    private static final String TAG = "AntMicphoneProvider";


    public enum Status {
        // 未开始
        STATUS_NO_READY,
        // 预备
        STATUS_READY,
        // 录音
        STATUS_START,
        // 暂停
        STATUS_PAUSE,
        // 停止
        STATUS_STOP
    }

    private Context mContext;
    private MFDataProvider.MFDataListener mDataListener;

    /**
     * Volatile because openAsync and close write these on the caller's thread while the read loop
     * reads them on the executor thread.
     */
    private volatile AudioRecord audioRecord;
    private volatile Status status = Status.STATUS_NO_READY;

    /**
     * Size of each chunk read and delivered; in modes 1 and 2 it is also the lower bound for the
     * AudioRecord buffer.
     */
    private int bufferSizeInBytes = 0;

    private int channels;
    private int sampleRate;
    private int sampleFmt;

    /**
     * Keeps its value between calls, because openAsync reads "rtcMode" with the current value as
     * the default.
     */
    private int mIsRtcMode = 0;
    private boolean mIsMute = false;
    public AntMicphoneProvider(Context context) {
        this.mContext = context;
    }

    private void readDataAndSend() {
        byte[] bytes = new byte[bufferSizeInBytes];
        // A local copy, so the loop keeps its recorder reference even after release nulls the
        // field.
        AudioRecord record = audioRecord;
        while (status == Status.STATUS_START) {
            int read = record.read(bytes, 0, bufferSizeInBytes);
            // Only full buffers are delivered; short reads and error codes are dropped silently.
            if (AudioRecord.ERROR_INVALID_OPERATION != read && read == bufferSizeInBytes) {
                try {
                    if (mDataListener != null) {
                        // Muting zeroes the same reused array in place, so a listener that keeps
                        // the bytes past onRecv must copy them.
                        if (mIsMute) Arrays.fill(bytes, (byte) 0);
                        mDataListener.onRecv(bytes, channels, sampleRate, sampleFmt, null);
                    }
                } catch (Exception e) {
                    Log.e("AudioRecorder", "onRecv failed", e);
                }
            }
        }
    }

    private void release() {
        Log.d("AudioRecorder", "===release===");
        if (audioRecord != null) {
            try {
                audioRecord.release();
                audioRecord = null;
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
        }
        status = Status.STATUS_NO_READY;
    }

    @Override
    public int close() {
        Log.d(TAG, "close called");
        // Nothing was started, so there is nothing to stop; only the superclass close runs.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            return super.close();
        }
        try {
            // Stopping first and then changing the status ends the read loop at its next check.
            audioRecord.stop();
            status = Status.STATUS_STOP;
            release();
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return super.close();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int openAsync(Bundle ext, MFDataProvider.MFDataListener listener) {
        LogProxy.d(TAG, "openAsync, data=" + ext);
        this.mDataListener = listener;

        if (ext != null) {
            // If the key is absent, the mode from the previous call, or 0, is kept.
            mIsRtcMode = ext.getInt("rtcMode", mIsRtcMode);
        }
        switch (mIsRtcMode) { // for rtc or for recorder
            case 1: // for rtc
                // 320 bytes is 160 mono 16-bit samples, which is 10 ms at 16000 Hz.
                bufferSizeInBytes = 320;
                // The internal buffer is the larger of 320 bytes and the platform minimum for this
                // format.
                audioRecord = new AudioRecord(
                        AUDIO_INPUT_SRC_FOR_RTC, AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC,
                        AUDIO_ENCODING_FMT_FOR_RTC, Math.max(bufferSizeInBytes, AudioRecord.getMinBufferSize(
                                AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC)));
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                break;
            case 2: // rtc format from the plain microphone source
                bufferSizeInBytes = 320;
                audioRecord = new AudioRecord(
                        AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC,
                        AUDIO_ENCODING_FMT_FOR_RTC, Math.max(bufferSizeInBytes, AudioRecord.getMinBufferSize(
                                AUDIO_SAMPLE_RATE_FOR_RTC, AUDIO_CHANNEL_FOR_RTC, AUDIO_ENCODING_FMT_FOR_RTC)));
                status = Status.STATUS_READY;
                channels = 1;
                sampleRate = AUDIO_SAMPLE_RATE_FOR_RTC;
                break;
            default: // for recorder
                bufferSizeInBytes = bufferSizeInBytes = AudioRecord.getMinBufferSize(
                        AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                        AUDIO_ENCODING_FMT);
                // 1764 bytes is 441 stereo frames of 4 bytes, 10 ms at 44100 Hz; this value
                // replaces the computed minimum as both the chunk size and the AudioRecord buffer
                // size.
                bufferSizeInBytes = 1764 ;
                audioRecord = new AudioRecord(
                        AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                        AUDIO_ENCODING_FMT, bufferSizeInBytes);
                status = Status.STATUS_READY;
                channels = 2;
                sampleRate = AUDIO_SAMPLE_RATE;
                break;
        }

        sampleFmt = 0;
        LogProxy.d(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", mIsMute=" + mIsMute);
        LogProxy.d(TAG, "openAsync, mIsRtcMode=" + mIsRtcMode + ", bufferSizeInBytes=" + bufferSizeInBytes);
        try {
            // If starting throws, in any mode, a new 44.1 kHz stereo recorder is built with the
            // platform minimum buffer, which also becomes the read chunk size.
            audioRecord.startRecording();
        } catch (Exception e) {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(
                    AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                    AUDIO_ENCODING_FMT);
            audioRecord = new AudioRecord(
                    AUDIO_INPUT_SRC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                    AUDIO_ENCODING_FMT, bufferSizeInBytes);
            status = Status.STATUS_READY;
            channels = 2;
            sampleRate = AUDIO_SAMPLE_RATE;
            sampleFmt = 0;
            try {
                audioRecord.startRecording();
            } catch (Exception ex) {
                LogProxy.e(TAG, ex);
            }
            LogProxy.e(TAG, e);
        }

        // The listener receives the channel count and sample rate of whichever setup is actually
        // in use, including the fallback.
        if (mDataListener != null) {
            mDataListener.onPrepared(15,
                    channels,
                    sampleRate,
                    sampleFmt, null);
        }
        // The status must be START before the task is submitted, or the read loop would exit on
        // its first check.
        status = Status.STATUS_START;
        TaskScheduleServiceAdapter.acquireExecutor(TaskScheduleServiceAdapter.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                readDataAndSend();
            }
        });
        return 0;
    }

    /**
     * Takes effect on the next full buffer the read loop delivers.
     */
    public void setMute(boolean isMute) {
        Log.d(TAG, "setMute, isMute=" + isMute);
        mIsMute = isMute;
    }
}
