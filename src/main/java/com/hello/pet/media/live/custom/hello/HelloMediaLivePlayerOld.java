/*
 * Older bridge to the same native library, used through a single shared instance for file playback
 * and RTMP push. startRecording opens the RTMP connection with rtmp_Init and then starts an
 * AudioRecorder thread whose onAudioData callbacks push PCM to the native side; stopRecording
 * interrupts and joins that thread before rtmp_Close, so no data is pushed after the connection
 * closes. The native side plays sound by calling initAudioTrack and then playAudio.
 */
package com.hello.pet.media.live.custom.hello;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.view.Surface;

public class HelloMediaLivePlayerOld implements AudioRecorder.AudioRecorderCallback {

    // 播放地址
    public static final String TARGET_URL = "rtmp://192.168.1.100:1935/hls/test";

    static {
        System.loadLibrary("pet-media-live");
    }

    // 属性改造为单例
    public static final HelloMediaLivePlayerOld INSTANCE = new HelloMediaLivePlayerOld();

    private HelloMediaLivePlayerOld() {
    }

    //播放
    public native void playVideo(String path, Surface surface);

    private AudioTrack audioTrack;

    // rtmp 音频流处理
    private native int rtmp_Init(String url);

    //可能被jni层回调的方法，准备一个audioTrack
    @SuppressWarnings("unused")
    public void initAudioTrack(int sampleRateInHz, int nb_channals) {
        // Builds and starts a new track on every call, 2 channels giving stereo and any other
        // count mono, with the minimum 16-bit PCM buffer.
        int channel = AudioFormat.CHANNEL_OUT_MONO;
        if (nb_channals == 2) {
            channel = AudioFormat.CHANNEL_OUT_STEREO;
        }
        int audioBuffersize = AudioTrack.getMinBufferSize(sampleRateInHz,
                channel,
                AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                channel, AudioFormat.ENCODING_PCM_16BIT, audioBuffersize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    //可能被jni层回调的方法，播放音频
    public void playAudio(byte[] buffer, int lenth) {
        // Writes on the calling thread, and only while the track is playing.
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.write(buffer, 0, lenth);
        }
    }

    private native int rtmp_Close();

    native void execute(String[] command);

    //推摄像头数据
    public native int rtmp_PushCameraData(byte[] y, int y_len, byte[] u, int u_len, byte[] v, int v_len);

    //推音频数据
    private native void rtmp_PushAudioData(byte[] data, int len);

    public native void playVideoWithRtmp(String userPath);

    native void videoConvert(String src, String dst);


    @Override
    public void onAudioError(String msg) {
        Log.d("mymedia", "audio error = "+ msg);
    }


    @Override
    public void onAudioData(byte[] data, int size) {
        // Called on the recorder thread; each chunk goes straight to the RTMP push.
        rtmp_PushAudioData(data, size);
    }

    private AudioRecorder audioRecorder;

    public void startRecording(String url) {
        rtmp_Init(url);
        audioRecorder = new AudioRecorder(this);
        audioRecorder.start();
    }

    /**
     * Must follow startRecording: joining the recorder before rtmp_Close ensures its last push has
     * finished.
     */
    public void stopRecording() {
        audioRecorder.interrupt();
        try {
            audioRecorder.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecorder = null;
        rtmp_Close();
    }
}
