package com.hello.pet.media.live.custom.hello;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Microphone capture thread for the native push: reads 16-bit mono PCM until the thread is
 * interrupted and hands each block to the callback.
 */
public class AudioRecorder extends Thread {

    public interface AudioRecorderCallback {
        void onAudioData(byte[] data, int size);

        void onAudioError(String msg);
    }

    public static final int SAMPLE_RATE = 44100;

    private final AudioRecorderCallback callback;

    public AudioRecorder(AudioRecorderCallback callback) {
        super("pet-audio-recorder");
        this.callback = callback;
    }

    @Override
    public void run() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            callback.onAudioError("invalid buffer size " + bufferSize);
            return;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            callback.onAudioError(String.valueOf(e.getMessage()));
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            callback.onAudioError("audio record not initialized");
            return;
        }
        byte[] buffer = new byte[bufferSize];
        try {
            record.startRecording();
            while (!isInterrupted()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    callback.onAudioData(buffer, read);
                } else if (read < 0) {
                    callback.onAudioError("audio read error " + read);
                    break;
                }
            }
        } catch (RuntimeException e) {
            callback.onAudioError(String.valueOf(e.getMessage()));
        } finally {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
        }
    }
}
