/*
 * Wraps a native live-streaming push engine in an Android view. Camera frames and microphone PCM
 * arrive through provider objects, video optionally passes through a hardware texture encoder, and
 * everything goes to native code under the key from nativeCreatePlayer. Callers set the url and
 * parameters first; start then configures the encoder, opens preview and microphone, and marks the
 * pusher running. sendFrameData and sendPcmData send format parameters with the first buffer of
 * each kind, and start the native engine once both kinds have arrived. Native callbacks are
 * relayed to an OnLivePushListener, and an MFJStateMachine gates start, stop and release.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.extensions.AntCameraBaseProvider;
import com.alipay.mediaflow.extensions.AntCameraWithGLProvider;
import com.alipay.mediaflow.extensions.AntMicphoneProvider;
import com.alipay.mediaflow.framework.state.MFJState;
import com.alipay.mediaflow.framework.state.MFJStateMachine;
import com.alipay.mediaflow.livepush.LivePushParams;
import com.alipay.mediaflow.livepush.OnLivePushListener;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Each instance owns one native pusher, one worker HandlerThread, one camera provider and one
 * microphone provider. The camera provider is also added as this layout's child view, so the
 * preview shows inside it.
 */
public class MFLivePusher extends FrameLayout {

    /**
     * Event codes that onNativeEvent matches as its what argument, alongside the MFNativeMsgCode
     * constants. The onInfo codes it reports for them are different numbers.
     */
    private static final int ME_COMMON_ERROR = -100;
    private static final int MF_CAMERA_CAPTURE_STATISTICS = 204;
    private static final int MF_VIDEO_ENCODER_STATISTICS = 205;
    private static final int MF_AUDIO_ENCODER_STATISTICS = 206;
    private static final int MF_PUSH_STATISTICS = 203;

    private static final int MF_MSG_VIDEO_STATISTICS_EVENT_INFO = 208;
    private static final int MF_VIDEO_ENCODER_STATISTICS_START_TIME = 209;
    private static final int MF_VIDEO_ENCODER_STATISTICS_END_TIME = 210;

    /**
     * Parameter ids given as the param argument of nativeSetParams. value1 and value2 carry the
     * setting, for example width and height for the resolution ids.
     */
    public static final int MF_PARAM_SET_BITRATE = 1010;
    public static final int PARAM_LIVE_RESOLUTION = 100;
    public static final int PARAM_FRAME_RESOLUTION = 101;
    public static final int PARAM_FRAME_PIXFMT_ANGLE = 102;
    public static final int PARAM_PCM_SAMPLE_RATE = 103;
    public static final int PARAM_PCM_FMT_CHANNELS = 104;
    public static final int PARAM_ENABLE_AUDIO_3A = 110;
    public static final int PARAM_ENABLE_HWENCODE = 111;
    public static final int PARAM_ENABLE_BPS_CONTROLLER = 112;
    public static final int PARAM_USE_HEVC_ENCODER = 113;
    public static final int PARAM_ENABLE_AUDIO_NS = 114;
    public static final int PARAM_USE_WZ265_ENCODER = 115;
    public static final int PARAM_ENABLE_WZ_SEND_FIRST_I = 150;
    private static final int MSG_PREPARED = 1;
    private static final int MSG_EOF = 2;
    private static final int MSG_BUFFERING_START = 3;
    private static final int MSG_BUFFERING_END = 4;
    /**
     * Handler message id, not a native parameter, so sharing the value 1010 with
     * MF_PARAM_SET_BITRATE causes no clash. Only the handler built for sub-thread release reacts
     * to it.
     */
    private static final int MSG_DO_RELEASE = 1010;
    /**
     * Values for mRtcMode, which is copied from LivePushParams.rtcMode and handed to the
     * microphone provider under the rtcMode bundle key in start.
     */
    public static final int RTC_MODE_NONE = 0;
    public static final int RTC_MODE_HARDWARE = 1;
    public static final int RTC_MODE_SOFTWARE = 2;
    protected String TAG;
    protected Context mContext;
    protected Handler mHandler;
    protected HandlerThread mThread;
    /**
     * Native instance handle from nativeCreatePlayer. Every native call passes it, and both data
     * paths do nothing while it is empty.
     */
    private String mKey;
    private boolean mIsLooping;
    /**
     * Stays true until the first audio or video buffer that finds both counters positive calls
     * nativeStartPlay. start sets it back to true and stop clears it.
     */
    private boolean mNeedStartEngine;
    private MFJStateMachine mStateMachine;
    private MFBaseHWDec mEncoder;
    boolean isMirror = false;
    private String mUrl;
    /**
     * Counts of video frames and PCM buffers since the last stop. A count of zero marks the next
     * buffer as the one that sends format parameters instead of data.
     */
    private long frameCount;
    private long pcmCount;
    int enableAudioNs;
    /**
     * Read once in initPlayer, so the thread that runs release is fixed for the life of the
     * instance.
     */
    private boolean enableRelaseInSubThread;
    int enableWzSendFirstI;
    private int mRtcMode = 0;
    private LivePushParams mPushParams;
    private int videoW;
    private int videoH;
    protected AntCameraBaseProvider mCameraProvider;
    private AntMicphoneProvider mMicProvider;
    private OnLivePushListener infoListener;
    private int mCameraFacing;
    /**
     * Set at the end of start and cleared first thing in stop. The data paths drop every buffer
     * while it is false.
     */
    private boolean mIsRunning;

    /**
     * All three constructors reset the same fields and then call initPlayer, so the native
     * instance, worker thread and providers exist as soon as the view is built.
     */
    public MFLivePusher(Context context) {
        super(context);
        this.videoW = 0;
        this.videoH = 0;
        this.frameCount = 0L;
        this.pcmCount = 0L;
        this.mNeedStartEngine = true;
        this.isMirror = false;
        this.mRtcMode = 0;
        this.mPushParams = new LivePushParams();
        this.yuvCount = 0;
        this.initPlayer(context);
    }

    public MFLivePusher(Context context, AttributeSet attr) {
        super(context, attr);
        this.videoW = 0;
        this.videoH = 0;
        this.frameCount = 0L;
        this.pcmCount = 0L;
        this.mNeedStartEngine = true;
        this.isMirror = false;
        this.mRtcMode = 0;
        this.mPushParams = new LivePushParams();
        this.yuvCount = 0;
        this.initPlayer(context);
    }

    public MFLivePusher(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.videoW = 0;
        this.videoH = 0;
        this.frameCount = 0L;
        this.pcmCount = 0L;
        this.mNeedStartEngine = true;
        this.isMirror = false;
        this.mRtcMode = 0;
        this.mPushParams = new LivePushParams();
        this.yuvCount = 0;
        this.initPlayer(context);
    }

    /**
     * Rotates an NV21 frame 90 degrees clockwise into dst and returns dst. The luma loop reads
     * each source column from the bottom row up and writes it as one output row, so a width x
     * height frame becomes height x width. Width and height must be even, and dst must hold at
     * least width*height*3/2 bytes.
     */
    public static byte[] nv21_rotate_to_90(byte[] nv21_data, byte[] dst, int width, int height) {
        int y_size = width * height;
        int buffser_size = y_size * 3 / 2;
        int uvHeight = height / 2;
        int k = 0;
        int n;
        int m;
        for(n = 0; n < width; ++n) {
            m = width * (height - 1);

            for(int j = height - 1; j >= 0; --j) {
                dst[k++] = nv21_data[m + n];
                m -= width;
            }
        }

        --buffser_size;

        // Chroma is written backwards from the last byte of dst. Columns are taken from the
        // rightmost VU pair leftwards, each walked top to bottom, with U written before V so each
        // pair keeps its V-before-U order. For a 2x4 frame, the pairs at source offsets 8,9 and
        // 10,11 end up at 10,11 and 8,9.
        for(n = width - 1; n > 0; n -= 2) {
            m = y_size;

            for(int j = 0; j < uvHeight; ++j) {
                dst[buffser_size] = nv21_data[m + n];
                --buffser_size;
                dst[buffser_size] = nv21_data[n - 1 + m];
                buffser_size--;
                m += width;
            }
        }

        return dst;
    }

    /**
     * Nulls the field after release, so getInputSurface and the bitrate-adjust event see no
     * encoder afterwards. A second call does nothing.
     */
    private void closeHWEncoder() {
        if(this.mEncoder != null) {
            this.mEncoder.release();
            this.mEncoder = null;
        }

    }

    /**
     * Called from start before the camera is wired to the encoder. It chooses between the hardware
     * texture encoder and native software encoding, and tells native which one through
     * PARAM_ENABLE_HWENCODE.
     */
    private void configureHWEncoder() {
        // PARAM_USE_HEVC_ENCODER is sent whether or not the hardware path is used.
        this.nativeSetParams(this.mKey, PARAM_USE_HEVC_ENCODER, this.mPushParams.useHevcEncoder?1L:0L, 0L, null);
        if(this.mPushParams.useOmxEncoder) {
            if(this.mEncoder == null) {
                this.mEncoder = new MFTextureHWEncoder(MFTextureHWEncoder.EncodeMode.Live);
            }

            // Key frame interval for configureEncode is iFrameInterval divided by liveStreamFps
            // with integer division. 50 and 25 give 2, while 10 and 25 give 0, which is raised to
            // 1 below. A zero fps also gives 1.
            int i_frame_interval;
            if(this.mPushParams.liveStreamFps != 0) {
                i_frame_interval = this.mPushParams.iFrameInterval;
                i_frame_interval /= this.mPushParams.liveStreamFps;
            } else {
                i_frame_interval = 1;
            }

            if(i_frame_interval <= 0) {
                i_frame_interval = 1;
            }

            String codecType = "video/avc";
            if(this.mPushParams.useHevcEncoder) {
                codecType = "video/hevc";
            }

            // configureEncode gets liveStreamHeight before liveStreamWidth, and the bitrate
            // multiplied by 1000, so a liveStreamBps of 800 becomes 800000. A nonzero return
            // clears useOmxEncoder in the shared params, so sendFrameData and later starts use the
            // software path until setRecordParams replaces the params.
            if(this.mEncoder.configureEncode(codecType, this.mPushParams.liveStreamHeight, this.mPushParams.liveStreamWidth, this.mPushParams.liveStreamFps, this.mPushParams.liveStreamBps * 1000, 3, i_frame_interval, null) != 0) {
                this.mPushParams.useOmxEncoder = false;
                this.mEncoder.release();
                this.mEncoder = null;
                LogProxy.e(this.TAG, "setRecordParams, configure hard encoder failed, switch to soft encoder");
                this.nativeSetParams(this.mKey, PARAM_ENABLE_HWENCODE, 0L, 0L, null);
            } else {
                // The encoder object itself goes to native so it can feed encoded output.
                this.nativeSetParams(this.mKey, PARAM_ENABLE_HWENCODE, 1L, 0L, this.mEncoder);
            }
        } else {
            this.nativeSetParams(this.mKey, PARAM_ENABLE_HWENCODE, 0L, 0L, null);
            // PARAM_USE_WZ265_ENCODER is used for HEVC when hardware encoding is off.
            if(this.mPushParams.useHevcEncoder) {
                this.nativeSetParams(this.mKey, PARAM_USE_WZ265_ENCODER, 1L, 0L, null);
            }
        }

    }

    /**
     * Builds the statistics map for nativeSendFrame, holding one Frame-Captured entry with the
     * capture time. Without a bundle, or without a camera_time key, the current time is used
     * instead.
     */
    private HashMap<String, Long> getStatisticsMap(Bundle bundle) {
        HashMap<String, Long> map = new HashMap<>();
        long defultTime = System.currentTimeMillis();
        long cameraStartTime;
        if(bundle != null) {
            cameraStartTime = bundle.getLong("camera_time", defultTime);
            // getLong returns the default when the key is missing, so a match with the current
            // time is treated as the missing-key case.
            if(cameraStartTime == defultTime) {
                LogProxy.d(this.TAG, "nativeSendFrame , cameraStartTime use defultTime ");
            }

            // Registers the capture time with the statistics store. The encoder start and end time
            // events of onNativeEvent later look it up by that key.
            CameraParamStatistics.obtain(cameraStartTime);
            map.put("Frame-Captured", cameraStartTime);
        } else {
            LogProxy.d(this.TAG, "nativeSendFrame , bundle is  null ");
            map.put("Frame-Captured", defultTime);
        }

        return map;
    }

    /**
     * Native bindings. Each takes the key from nativeCreatePlayer to select the instance, and this
     * class ignores all of their int results.
     */
    private native int nativePausePlay(String key);

    private native int nativeRelease(String key);

    private native int nativeResumePlay(String key);

    private native int nativeSendFrame(String key, byte[] data, int length, int width, int height, int format, int rotate, long timeStamp, HashMap<String, Long> statistics);

    private native int nativeSendPcm(String key, byte[] pcmData, int offset, int length, long timeStamp, int channelLayout, int samplerate, int channels, int flag);

    private native int nativeSetParams(String key, int param, long value1, long value2, Object object);

    private native int nativeStartPlay(String key, String url, boolean looping);

    private native int nativeStopPlay(String key);

    private native String nativeCreatePlayer();

    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);

    private native int nativeSurfaceDestroyed(String key, Surface surface);

    /**
     * Creates the native instance first, because TAG and the worker thread name both embed its
     * key. The size of the capture byte buffer depends on the mf_livepush_enable_1080p config
     * switch. The worker thread started here lives until release quits it.
     */
    private void initPlayer(Context context) {
        this.mKey = this.nativeCreatePlayer();
        this.TAG = "[MFLivePusher-" + this.mKey + "]";
        this.mContext = context;
        int captureCb_buffer = ConfigUtils.getBooleanValue("mf_livepush_enable_1080p", false)?2073600:1382400;
        this.bytes = new byte[captureCb_buffer];
        this.mMicProvider = new AntMicphoneProvider(this.mContext);
        this.mCameraProvider = new AntCameraWithGLProvider(this.mContext);
        this.mStateMachine = new MFJStateMachine(this.TAG);
        this.enableRelaseInSubThread = ConfigUtils.getBooleanValue("mf_livepush_enable_relase_in_sub_thread", false);
        this.mThread = new HandlerThread("MFLivePusher-" + this.mKey);
        this.mThread.start();
        // When release runs on the worker thread, this handler tears itself down. It reacts to
        // MSG_DO_RELEASE after the native release is done.
        if(this.enableRelaseInSubThread) {
            this.mHandler = new Handler(this.mThread.getLooper()) {
                public void handleMessage(Message msg) {
                    if(msg.what == MSG_DO_RELEASE) {
                        try {
                            if(MFLivePusher.this.mHandler != null) {
                                MFLivePusher.this.mHandler.removeCallbacks(null);
                                MFLivePusher.this.mHandler = null;
                            }

                            if(MFLivePusher.this.mThread != null) {
                                MFLivePusher.this.mThread.quit();
                            }
                        } catch (Throwable e) {
                            LogProxy.e(MFLivePusher.this.TAG, e);
                        }
                    }

                }
            };
        } else {
            // Plain handler on the worker thread. In this mode it only runs the stop that
            // onNativeError posts.
            this.mHandler = new Handler(this.mThread.getLooper());
        }

        // Config values that sendPcmData forwards to native with the first PCM buffer after each
        // start.
        this.enableAudioNs = ConfigUtils.getIntValue("mf_livepush_enable_audio_ns", 0);
        this.enableWzSendFirstI = ConfigUtils.getIntValue("mf_livepush_enable_send_wz_first_i", 1);
    }

    /**
     * Returns a new buffer rotated 180 degrees. Luma bytes are reversed, and chroma is read from
     * the end two bytes at a time, copying each pair in its original order so V still precedes U.
     * For a 2x2 frame, luma 0..3 becomes 3,2,1,0 and the single chroma pair stays at 4,5.
     */
    private byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight) {
        int p = 0;
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];

        for(int i = imageWidth * imageHeight - 1; i >= 0; --i) {
            yuv[p++] = data[i];
        }

        for(int i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth * imageHeight; i -= 2) {
            yuv[p++] = data[i - 1];
            yuv[p++] = data[i];
        }

        return yuv;
    }

    /**
     * Returns a new buffer rotated 90 degrees counterclockwise. Luma columns are read right to
     * left, each top to bottom, and become output rows. Chroma follows the same column order and
     * copies each VU pair as a unit, keeping its byte order.
     */
    private byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        int index = 0;
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];

        for(int i = imageWidth - 1; i >= 0; --i) {
            for(int col = 0; col < imageHeight; ++col) {
                yuv[index++] = data[col * imageWidth + i];
            }
        }

        for(int i = imageWidth - 1; i > 0; i -= 2) {
            for(int col = 0; col < imageHeight / 2; ++col) {
                int temp = col * imageWidth + imageWidth * imageHeight;
                yuv[index++] = data[i - 1 + temp];
                yuv[index++] = data[i + temp];
            }
        }

        return yuv;
    }

    /**
     * Same clockwise rotation as nv21_rotate_to_90, but it writes into a newly allocated buffer
     * instead of a caller-supplied one.
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        int index = 0;
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];

        for(int i = 0; i < imageWidth; ++i) {
            for(int col = imageHeight - 1; col >= 0; --col) {
                yuv[index++] = data[col * imageWidth + i];
            }
        }

        // The chroma plane is filled backwards from the end of the buffer
        index = imageWidth * imageHeight * 3 / 2 - 1;

        // Each step writes the U byte of a source pair and then its V byte, moving backwards
        // through the buffer, so each pair keeps V-before-U order in the output.
        for(int i = imageWidth - 1; i > 0; i -= 2) {
            for(int col = 0; col < imageHeight / 2; ++col) {
                int temp = col * imageWidth + imageWidth * imageHeight;
                yuv[index--] = data[temp + i];
                yuv[index--] = data[temp + (i - 1)];
            }
        }

        return yuv;
    }

    /**
     * Appends the array to camera.yuv in the external storage root, because the stream opens in
     * append mode. Each call opens and closes the file, and I/O errors are only printed.
     */
    public static void writeBytes(byte[] array) {
        FileOutputStream writer = null;

        try {
            String path = Environment.getExternalStorageDirectory() + "/camera.yuv";
            writer = new FileOutputStream(path, true);
            writer.write(array);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Converts interleaved NV21 into planar Y, U, V order in dst, which must hold width*height*3/2
     * bytes. For a 4x2 frame, frameSize is 8 and count is 2. U comes from offsets 9 and 11 and
     * fills dst 8-9; V comes from 8 and 10 and fills dst 10-11.
     */
    public byte[] NV21_TO_yuv420P(byte[] dst, byte[] data, int imageWidth, int imageHeight) {
        int frameSize = imageWidth * imageHeight;
        int count = frameSize * 1 / 4;
        System.arraycopy(data, 0, dst, 0, frameSize);

        int p = frameSize;
        // U samples sit at the odd offsets of the interleaved VU plane
        int pCb = frameSize + 1;
        for(int n = count; n > 0; --n) {
            dst[p++] = data[pCb];
            pCb += 2;
        }

        // V samples sit at the even offsets
        int pCr = frameSize;
        for(; count > 0; --count) {
            dst[p++] = data[pCr];
            pCr += 2;
        }

        return dst;
    }

    /**
     * Mirrors an NV21 frame left to right in place and returns the same array. Each luma row is
     * reversed byte by byte, and each chroma row has its VU pairs reversed while each pair keeps
     * its inner order.
     */
    byte[] NV21_mirror(byte[] NV21_data, int width, int height) {
        int uv_index_start = width * height;

        int i;
        for(i = 0; i < height; ++i) {
            for(int j = 0; j < width / 2; ++j) {
                byte temp = NV21_data[i * width + j];
                NV21_data[i * width + j] = NV21_data[i * width + (width - 1 - j)];
                NV21_data[i * width + (width - 1 - j)] = temp;
            }
        }

        i = uv_index_start;

        for(int row = 0; row < height / 2; ++row) {
            int row_left_index = i;

            // left starts at the row's first pair and k at its last pair. Each pass swaps the two
            // V bytes, steps both indexes forward one byte to swap the U bytes, then moves left on
            // to the next pair and k back three bytes to the previous pair. For width 4 this swaps
            // 0 with 2 and 1 with 3, then stops with left at 2 and k at 0.
            for(int k = i + width - 2; row_left_index < k; ++row_left_index, k -= 3) {
                byte temp = NV21_data[row_left_index];
                NV21_data[row_left_index] = NV21_data[k];
                NV21_data[k] = temp;
                ++row_left_index;
                ++k;
                temp = NV21_data[row_left_index];
                NV21_data[row_left_index] = NV21_data[k];
                NV21_data[k] = temp;
            }

            i += width;
        }

        return NV21_data;
    }

    /**
     * Position and duration always return 0 for this pusher.
     */
    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    /**
     * Returns a surface only after configureHWEncoder has created a texture encoder, which means
     * after a start that uses hardware encoding. Otherwise it returns null.
     */
    public Surface getInputSurface() {
        return this.mEncoder != null && this.mEncoder instanceof MFTextureHWEncoder?((MFTextureHWEncoder)this.mEncoder).createInputSurface():null;
    }

    public int getVideoHeight() {
        return this.videoH;
    }

    public int getVideoWidth() {
        return this.videoW;
    }

    public boolean isPushing() {
        return this.mIsRunning;
    }

    public boolean isSupportLiveBeauty() {
        return true;
    }

    public void onNativeByteData(int val, byte[] data, int len, int checksum, int width, int height, int format, int flag, long ts) {
    }

    /**
     * The stop is posted to the worker thread rather than run here, so the switch to STATE_ERROR
     * and the listener's onError come first. No stop is queued once release has cleared the
     * handler.
     */
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        LogProxy.e(this.TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
        if(this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    MFLivePusher.this.stop();
                }
            });
        }

        this.mStateMachine.SwitchState(MFJState.STATE_ERROR);
        if(this.infoListener != null) {
            this.infoListener.onError(what, arg1, arg2, desc, null);
        }

    }

    /**
     * "what" is the event id. NATIVE_MSG_PREPARED falls through to the generic onInfo(100) after
     * storing the size. MF_PUSH_STATISTICS reaches the same generic report. All other cases return
     * early.
     */
    public void onNativeEvent(int what, int arg1, int arg2, String desc) {
        LogProxy.w(this.TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
        switch(what) {
            case MFNativeMsgCode.NATIVE_MSG_PREPARED:
                // Stores the size native reports for getVideoWidth and getVideoHeight. The break,
                // not a return, lets this case also reach the onInfo(100) report below.
                this.videoW = arg1;
                this.videoH = arg2;
                if(this.infoListener != null) {
                    this.infoListener.onPrepared(this.mPushParams);
                }
                break;
            case MFNativeMsgCode.MF_MSG_MULTI_BOOSTER_THREAD:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(120, arg1, arg2, desc, null);
                }
                return;
            case MFNativeMsgCode.MF_MSG_ADJUST_FPS_OR_BPS:
                // arg1 becomes the camera capture rate and arg2 the hardware encoder bitrate. With
                // software encoding, only the camera is adjusted here.
                if(this.mCameraProvider != null) {
                    this.mCameraProvider.updateCaptureFps(arg1);
                }

                if(this.mEncoder instanceof MFTextureHWEncoder) {
                    ((MFTextureHWEncoder)this.mEncoder).updateBitrate(arg2);
                }
                return;
            case MFNativeMsgCode.MF_MSG_CONGESTION_START:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(12, arg1, arg2, desc, null);
                }
                return;
            case MFNativeMsgCode.MF_MSG_CONGESTION_END:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(13, arg1, arg2, desc, null);
                }
                return;
            case MF_PUSH_STATISTICS:
                break;
            case MF_CAMERA_CAPTURE_STATISTICS:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(102, arg1, arg2, desc, null);
                }
                return;
            case MF_VIDEO_ENCODER_STATISTICS:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(101, arg1, arg2, desc, null);
                }
                return;
            case MF_AUDIO_ENCODER_STATISTICS:
                if(this.infoListener != null) {
                    this.infoListener.onInfo(10, arg1, arg2, desc, null);
                }
                return;
            case MF_MSG_VIDEO_STATISTICS_EVENT_INFO:
                if(this.infoListener != null) {
                    // The desc from native is replaced by the encode details collected in
                    // CameraParamStatistics.
                    String videoEncodeInfos = CameraParamStatistics.takeEncodeInfos();
                    this.infoListener.onInfo(104, arg1, arg2, videoEncodeInfos, null);
                }
                return;
            case MF_VIDEO_ENCODER_STATISTICS_START_TIME:
                // desc is "cameraTime:renderStartTime:encodeStartTime"
                if(this.infoListener != null) {
                    // These timings are recorded only while a listener is set. For desc
                    // 1000:1010:1020, cameraTime is 1000, render start is 1010 and encode start is
                    // 1020. Missing colons make substring throw, and non-numeric parts make
                    // parseLong throw.
                    int mapKey = desc.indexOf(":");
                    long cameraTime = Long.parseLong(desc.substring(0, mapKey));
                    String rest = desc.substring(mapKey + 1, desc.length());
                    mapKey = rest.indexOf(":");
                    long videoStartRendTime = Long.parseLong(rest.substring(0, mapKey));
                    long videoStartEncodeTime = Long.parseLong(rest.substring(mapKey + 1, rest.length()));
                    // The capture time is the key that getStatisticsMap registered; an unknown key
                    // gets a new entry.
                    CameraParams cameraParams = CameraParamStatistics.obtain(cameraTime);
                    if(cameraParams != null) {
                        cameraParams.renderStartTime = videoStartRendTime;
                        cameraParams.encodeStartTime = videoStartEncodeTime;
                    }
                }
                return;
            case MF_VIDEO_ENCODER_STATISTICS_END_TIME:
                // desc is "encodeEndTime:cameraTime"
                if(this.infoListener != null) {
                    // After the example above, desc 1050:1000 sets encodeEndTime to 1050 on the
                    // entry for capture time 1000, with encodeCost 1050 - 1010 = 40. Unlike
                    // obtain, a null result from find stores nothing.
                    int mapKey = desc.indexOf(":");
                    long videoendEncodeTime = Long.parseLong(desc.substring(0, mapKey));
                    long cameraTime = Long.parseLong(desc.substring(mapKey + 1, desc.length()));
                    CameraParams cameraParams = CameraParamStatistics.find(cameraTime);
                    if(cameraParams != null) {
                        cameraParams.encodeEndTime = videoendEncodeTime;
                        // The encode duration is measured from the render start stored by the
                        // start time event. renderStartTime is 0 if that event never arrived.
                        cameraParams.encodeCost = cameraParams.encodeEndTime - cameraParams.renderStartTime;
                        cameraParams.encoded = true;
                    }
                }
                return;
            default:
                return;
        }

        if(this.infoListener != null) {
            this.infoListener.onInfo(100, arg1, arg2, desc, null);
        }

    }

    /**
     * Pause and resume map to a full stop and start, so resume configures the encoder again and
     * restarts the native engine.
     */
    public void pause() {
        LogProxy.d(this.TAG, "pause");
        this.stop();
    }

    /**
     * The switch to STATE_DESTROYED gates teardown, so a release the state machine rejects returns
     * without touching anything. Teardown order is microphone, camera, native instance, then
     * hardware encoder.
     */
    public void release() {
        LogProxy.d(this.TAG, "release");
        if(!this.mStateMachine.SwitchState(MFJState.STATE_DESTROYED)) {
            return;
        }

        if(this.enableRelaseInSubThread) {
            if(this.mHandler != null) {
                // The runnable and the MSG_DO_RELEASE it sends run on the same worker looper. The
                // handler therefore clears itself and quits the thread only after the native
                // release has finished.
                this.mHandler.post(new Runnable() {
                    public void run() {
                        LogProxy.d(MFLivePusher.this.TAG, "release in  sub  thread  enableRelaseInSubThread=" + MFLivePusher.this.enableRelaseInSubThread);
                        MFLivePusher.this.mMicProvider.close();
                        MFLivePusher.this.mCameraProvider.release();
                        MFLivePusher.this.nativeRelease(MFLivePusher.this.mKey);
                        MFLivePusher.this.closeHWEncoder();
                        MFLivePusher.this.mHandler.sendEmptyMessage(MSG_DO_RELEASE);
                    }
                });
            }
        } else {
            // In this mode all teardown runs on the caller's thread, and the worker thread is quit
            // directly afterwards.
            LogProxy.d(this.TAG, "release in main thread  enableRelaseInSubThread=" + this.enableRelaseInSubThread);
            this.mMicProvider.close();
            this.mCameraProvider.release();
            this.nativeRelease(this.mKey);
            this.closeHWEncoder();
            if(this.mHandler != null) {
                this.mHandler.removeCallbacks(null);
                this.mHandler = null;
            }

            if(this.mThread != null) {
                this.mThread.quit();
            }
        }

    }

    public void resume() {
        LogProxy.d(this.TAG, "resume");
        this.start();
    }

    /**
     * yuvCount counts frames written by the camera listener's debug dump and caps that dump.
     * buffer holds the last frame it converted.
     */
    int yuvCount = 0;
    byte[] buffer;
    /**
     * Allocated in initPlayer, with a size chosen by the 1080p config switch.
     */
    byte[] bytes;
    private boolean enableWriteCameraDate;

    /**
     * Drops the frame unless the native key and push url are set, the pusher is running and data
     * is non-null. Rotation is 90 when the camera reports facing 0 and 270 for any other facing.
     */
    public void sendFrameData(byte[] data, int width, int height, Bundle bundle) {
        if(!TextUtils.isEmpty(this.mKey) && !TextUtils.isEmpty(this.mUrl)) {
            if(this.mIsRunning) {
                if(data != null) {
                    int rotate;
                    if(this.mCameraProvider.getCameraFacing() == 0) {
                        rotate = 90;
                    } else {
                        rotate = 270;
                    }

                    // The first frame after a start or stop only sends format parameters. The
                    // hardware path sends angle 0 alone, while the software path sends the frame
                    // size as both live and frame resolution, plus the rotation. That frame is
                    // counted but never pushed.
                    if(this.frameCount == 0L) {
                        if(this.mPushParams.useOmxEncoder) {
                            this.nativeSetParams(this.mKey, PARAM_FRAME_PIXFMT_ANGLE, 0L, 0L, null);
                        } else {
                            this.nativeSetParams(this.mKey, PARAM_LIVE_RESOLUTION, width, height, null);
                            this.nativeSetParams(this.mKey, PARAM_FRAME_RESOLUTION, width, height, null);
                            this.nativeSetParams(this.mKey, PARAM_FRAME_PIXFMT_ANGLE, 0L, rotate, null);
                        }

                        this.nativeSetParams(this.mKey, MF_PARAM_SET_BITRATE, this.mPushParams.liveStreamBps * 1000, 0L, null);
                    }

                    // Frames are pushed only after at least one PCM buffer and one earlier video
                    // frame have been counted. Whichever of sendFrameData or sendPcmData first
                    // sees both counters positive starts the native engine, and mNeedStartEngine
                    // limits that to one start per run.
                    if(this.pcmCount > 0L && this.frameCount > 0L) {
                        HashMap<String, Long> statisticsMap = this.getStatisticsMap(bundle);
                        if(this.mNeedStartEngine) {
                            this.nativeStartPlay(this.mKey, this.mUrl, this.mIsLooping);
                            this.mNeedStartEngine = false;
                        }

                        byte[] frameData;
                        long timeStamp;
                        // With a hardware encoder, the raw frame still goes to native unchanged.
                        // Timestamps are wall-clock milliseconds taken at send time.
                        if(this.mEncoder != null) {
                            frameData = data;
                            timeStamp = System.currentTimeMillis();
                            this.nativeSendFrame(this.mKey, frameData, frameData.length, width, height, 0, rotate, timeStamp, statisticsMap);
                            LogProxy.i(this.TAG, "fileInputStream read   硬编， , data  " + frameData[1]);
                        } else {
                            // Mirroring rewrites the caller's array in place, and then a new
                            // rotated buffer is sent. The rotate argument passed to native is the
                            // same in both branches.
                            if(this.isMirror) {
                                data = this.NV21_mirror(data, width, height);
                                frameData = this.rotateYUV420Degree180(data, width, height);
                            } else {
                                frameData = data;
                            }

                            timeStamp = System.currentTimeMillis();
                            this.nativeSendFrame(this.mKey, frameData, frameData.length, width, height, 0, rotate, timeStamp, statisticsMap);
                            LogProxy.i(this.TAG, "fileInputStream read   软编， , data  " + frameData[1]);
                        }
                    }

                    ++this.frameCount;
                }
            }
        }
    }

    /**
     * Uses the same gating as sendFrameData. The first buffer after a stop sends the sample rate,
     * channel count and layout, audio 3A off, and the enableAudioNs and enableWzSendFirstI values;
     * that buffer is counted but not pushed.
     */
    public void sendPcmData(byte[] pcmData, int offset, int length, int channelLayout, int samplerate, int channels) {
        if(!TextUtils.isEmpty(this.mKey) && !TextUtils.isEmpty(this.mUrl)) {
            if(this.mIsRunning) {
                if(pcmData != null) {
                    if(this.pcmCount == 0L) {
                        this.nativeSetParams(this.mKey, PARAM_PCM_SAMPLE_RATE, samplerate, 0L, null);
                        this.nativeSetParams(this.mKey, PARAM_PCM_FMT_CHANNELS, channels, channelLayout, null);
                        this.nativeSetParams(this.mKey, PARAM_ENABLE_AUDIO_3A, 0L, 0L, null);
                        this.nativeSetParams(this.mKey, PARAM_ENABLE_AUDIO_NS, this.enableAudioNs, 0L, null);
                        this.nativeSetParams(this.mKey, PARAM_ENABLE_WZ_SEND_FIRST_I, this.enableWzSendFirstI, 0L, null);
                    }

                    if(this.pcmCount > 0L && this.frameCount > 0L) {
                        if(this.mNeedStartEngine) {
                            this.nativeStartPlay(this.mKey, this.mUrl, this.mIsLooping);
                            this.mNeedStartEngine = false;
                        }

                        // offset and length go to native unchanged, and the flag argument is
                        // always 1 from this path.
                        long timeStamp = System.currentTimeMillis();
                        this.nativeSendPcm(this.mKey, pcmData, offset, length, timeStamp, channelLayout, samplerate, channels, 1);
                    }

                    ++this.pcmCount;
                }
            }
        }
    }

    /**
     * Only logs the value; nothing reaches native or the camera.
     */
    public void setBeautyValue(int value) {
        LogProxy.d(this.TAG, "setBeautyValue, value=" + value);
    }

    /**
     * Takes effect at the next engine start, when nativeStartPlay receives it.
     */
    public void setLooping(boolean isLoop) {
        LogProxy.d(this.TAG, "setLooping, isLoop=" + isLoop);
        this.mIsLooping = isLoop;
    }

    /**
     * Every callback site checks this for null, so a pusher with no listener still runs but
     * reports nothing.
     */
    public void setOnInfoListener(OnLivePushListener listener) {
        this.infoListener = listener;
    }

    /**
     * An empty or null url leaves the previous mUrl in place. The UTF-8 encode and decode round
     * trip gives back an equal String for well-formed text, and if it throws the url is kept as
     * given. autoplay is only logged.
     */
    public void setPushUrl(String url, boolean autoplay) {
        LogProxy.d(this.TAG, "setPushUrl, url=" + url + ", autoPlay=" + autoplay);
        if(!TextUtils.isEmpty(url)) {
            try {
                byte[] urlBytes = url.getBytes("UTF-8");
                this.mUrl = new String(urlBytes, "UTF-8");
            } catch (Exception e) {
                this.mUrl = url;
            }

            LogProxy.d(this.TAG, "setPushUrl, after convert to utf-8, url=" + url + ", autoPlay=" + autoplay);
        }
    }

    /**
     * Keeps the caller's LivePushParams object itself, so the 1080p override below also rewrites
     * the caller's fields. Live resolution goes to native as height then width, and liveStreamBps
     * is multiplied by 1000. Encoder settings read by configureHWEncoder take effect at the next
     * start.
     */
    public void setRecordParams(LivePushParams param) {
        LogProxy.d(this.TAG, "setRecordParams, params=" + param);
        this.mPushParams = param;
        this.mRtcMode = param.rtcMode;
        if(ConfigUtils.getBooleanValue("mf_livepush_enable_1080p", false)) {
            this.mPushParams.liveStreamWidth = 1920;
            this.mPushParams.liveStreamHeight = 1080;
            this.mPushParams.previewWidth = this.mPushParams.liveStreamWidth;
            this.mPushParams.previewHeight = this.mPushParams.liveStreamHeight;
        }

        this.nativeSetParams(this.mKey, PARAM_LIVE_RESOLUTION, this.mPushParams.liveStreamHeight, this.mPushParams.liveStreamWidth, null);
        this.nativeSetParams(this.mKey, MFNativeParamCode.MF_PARAM_SET_OPEN_MULTI_BOOSTER, param.openMultiBooster?1L:0L, 0L, null);
        // The bitrate controller stays on unless the mf_livepush_enable_bps_controller config
        // switch turns it off.
        boolean enableController = ConfigUtils.getBooleanValue("mf_livepush_enable_bps_controller", true);
        this.nativeSetParams(this.mKey, MF_PARAM_SET_BITRATE, this.mPushParams.liveStreamBps * 1000, 0L, null);
        this.nativeSetParams(this.mKey, PARAM_ENABLE_BPS_CONTROLLER, enableController?1L:0L, 0L, null);
        if(this.mCameraProvider != null) {
            this.mCameraProvider.updateCaptureFps(param.liveStreamFps);
        }

    }

    public void setScreenOnWhilePlaying(boolean isOn) {
    }

    /**
     * Synchronized, so two callers cannot run the setup at once. Without a native key and push url
     * it only logs. The switch to STATE_PREPARING gates the rest, so a start the state machine
     * rejects leaves everything as it was.
     */
    public synchronized void start() {
        LogProxy.d(this.TAG, "start");
        if(!TextUtils.isEmpty(this.mKey) && !TextUtils.isEmpty(this.mUrl)) {
            if(!this.mStateMachine.SwitchState(MFJState.STATE_PREPARING)) {
                LogProxy.e(this.TAG, "start error when switch state");
                return;
            }

            this.configureHWEncoder();
            // With hardware encoding active, the GL camera renders into the encoder's surface.
            // Encoder failures reach the listener as onError -14000 during init and -14010 at
            // runtime, with the codec error code in both arg slots.
            if(this.mEncoder != null && this.mCameraProvider instanceof AntCameraWithGLProvider) {
                ((AntCameraWithGLProvider)this.mCameraProvider).setEncoderSurface((MFTextureHWEncoder)this.mEncoder);
                ((MFTextureHWEncoder)this.mEncoder).setStatusListener(new MFBaseHWDec.IStatusListener() {
                    public void onCodecConfigure(String info) {
                    }

                    public void onInitFailed(int errorCode, String desc) {
                        if(MFLivePusher.this.infoListener != null) {
                            MFLivePusher.this.infoListener.onError(-14000, errorCode, errorCode, desc, null);
                        }

                    }

                    public void onRuntimeFailed(int errorCode, String desc) {
                        if(MFLivePusher.this.infoListener != null) {
                            MFLivePusher.this.infoListener.onError(-14010, errorCode, errorCode, desc, null);
                        }

                    }
                });
            }

            ((AntCameraWithGLProvider)this.mCameraProvider).setPushing(true);
            // Order matters from here. Preview opens with the last stored facing, the state
            // machine steps through STATE_PREPARED to STATE_RUNNING, the microphone opens
            // asynchronously, and mIsRunning is set last, so buffers arriving before that are
            // dropped.
            this.mCameraProvider.enableOrDisableEncoder(true);
            this.startPreview(this.mCameraFacing);
            this.mStateMachine.SwitchState(MFJState.STATE_PREPARED);
            this.mStateMachine.SwitchState(MFJState.STATE_RUNNING);
            Bundle bundle = new Bundle();
            bundle.putInt("rtcMode", this.mRtcMode);
            this.mMicProvider.openAsync(bundle, this.mPcmDataListener);
            this.mNeedStartEngine = true;
            this.mIsRunning = true;
            if(this.infoListener != null) {
                this.infoListener.onStart(this.mPushParams);
            }

            LogProxy.d(this.TAG, "start finished");
        } else {
            LogProxy.e(this.TAG, "start, mKey is null or mUrl invalid");
        }

    }

    /**
     * Reopens preview with the facing stored by the last startPreview or switchCamera; the field
     * starts at 0.
     */
    public void startPreview() {
        this.startPreview(this.mCameraFacing);
    }

    /**
     * Stores the facing for later starts and opens the camera with it and with the preview size
     * from the current params. The 1080p config switch rewrites those params here as well.
     */
    public void startPreview(int camreaFacing) {
        LogProxy.d(this.TAG, "startPreview, camreaFacing=" + camreaFacing);
        this.mCameraFacing = camreaFacing;
        Bundle bundle = new Bundle();
        bundle.putInt("cameraFacing", camreaFacing);
        if(this.mPushParams != null) {
            if(ConfigUtils.getBooleanValue("mf_livepush_enable_1080p", false)) {
                this.mPushParams.liveStreamWidth = 1920;
                this.mPushParams.liveStreamHeight = 1080;
                this.mPushParams.previewWidth = this.mPushParams.liveStreamWidth;
                this.mPushParams.previewHeight = this.mPushParams.liveStreamHeight;
            }

            bundle.putInt("previewWidth", this.mPushParams.previewWidth);
            bundle.putInt("previewHeight", this.mPushParams.previewHeight);
            LogProxy.d(this.TAG, " previewWidth=" + this.mPushParams.previewWidth + "startPreview, previewHeight=" + this.mPushParams.previewHeight);
        }

        this.mCameraProvider.openAsync(bundle, this.mCameraDataListener);
        // The camera provider is itself a view. It is added once as a child filling this layout
        // (-1 is MATCH_PARENT), so repeated previews do not stack views.
        if(this.getChildCount() == 0) {
            LayoutParams params = new LayoutParams(-1, -1);
            this.addView(this.mCameraProvider, params);
        }

    }

    /**
     * mIsRunning is cleared before the state check, so data stops flowing even when the switch to
     * STATE_STOPPED is rejected and nothing else is torn down.
     */
    public void stop() {
        LogProxy.d(this.TAG, "stop");
        this.mIsRunning = false;
        if(!this.mStateMachine.SwitchState(MFJState.STATE_STOPPED)) {
            return;
        }

        boolean value = false;
        // Counters are reset, so the next start sends format parameters again with its first frame
        // and first PCM buffer. The hardware encoder is released last, and the next
        // configureHWEncoder builds a new one.
        this.mCameraProvider.enableOrDisableEncoder(false);
        this.mMicProvider.close();
        this.mIsRunning = value;
        this.mNeedStartEngine = value;
        this.nativeStopPlay(this.mKey);
        this.frameCount = 0L;
        this.pcmCount = 0L;
        if(this.infoListener != null) {
            this.infoListener.onStop(this.mPushParams);
        }

        this.closeHWEncoder();
    }

    /**
     * Closes only the camera; the microphone, native engine and encoder are left as they are.
     */
    public void stopPreview() {
        LogProxy.d(this.TAG, "stopPreview");
        this.mCameraProvider.close();
    }

    /**
     * The facing argument is only logged. The provider toggles its camera and the stored facing is
     * read back, which also changes the rotation sendFrameData picks.
     */
    public void switchCamera(int facing) {
        LogProxy.d(this.TAG, "switchCamera, facing=" + facing);
        this.mCameraProvider.switchCamera();
        this.mCameraFacing = this.mCameraProvider.getCameraFacing();
    }

    /**
     * Delegated to the microphone provider; no native parameter is sent.
     */
    public void switchMute(boolean isMute) {
        LogProxy.d(this.TAG, "switchMute, isMute=" + isMute);
        this.mMicProvider.setMute(isMute);
    }

    public void toggleTorch(boolean isOn) {
        LogProxy.d(this.TAG, "toggleTorch, isOn=" + isOn);
        this.mCameraProvider.toggleTorch(isOn);
    }

    /**
     * Camera callbacks. Errors reach the listener as onError -20 with the provider code in both
     * arg slots, readiness arrives as onInfo 14, and every frame goes on to sendFrameData.
     */
    private MFDataProvider.MFDataListener mCameraDataListener = new MFDataProvider.MFDataListener() {
        public final int onError(int what, String desc) {
            if(MFLivePusher.this.infoListener != null) {
                MFLivePusher.this.infoListener.onError(-20, what, what, desc, null);
            }

            return 0;
        }

        public final int onPrepared(int what, int width, int height, int rotate, Bundle bundle) {
            LogProxy.i(MFLivePusher.this.TAG, "onCameraPrepared, what=" + what + ", arg1=" + width + ", arg2=" + height + ", arg3=" + rotate);
            if(MFLivePusher.this.infoListener != null) {
                MFLivePusher.this.infoListener.onInfo(14, 0, 0, "", null);
            }

            return 0;
        }

        public final int onRecv(byte[] data, int width, int height, int extraData, Bundle bundle) {
            // Optionally dump the captured frames for debugging
            MFLivePusher.this.enableWriteCameraDate = ConfigUtils.getBooleanValue("mf_livepush_enable_write_camera_date", false);
            // The debug dump reads its config switch on every frame, runs only while pushing, and
            // stops after 108000 frames. It rotates by facing as sendFrameData does, converts to
            // planar order, and writes both the converted and the raw frame through YuvWriterUtil.
            if(MFLivePusher.this.enableWriteCameraDate && MFLivePusher.this.isPushing() && MFLivePusher.this.yuvCount < 108000) {
                if(MFLivePusher.this.mCameraProvider.getCameraFacing() == 0) {
                    MFLivePusher.this.buffer = rotateYUV420Degree90(data, width, height);
                } else {
                    MFLivePusher.this.buffer = MFLivePusher.this.rotateYUV420Degree270(data, width, height);
                }

                LogProxy.i(MFLivePusher.this.TAG, "yuvCount, , arg1=" + width + ", arg2=" + height + ", arg3=" + extraData);
                // Rotation keeps the byte count, so a buffer of width*height*3/2 fits the rotated
                // frame.
                byte[] dst = new byte[width * height * 3 / 2];
                MFLivePusher.this.buffer = MFLivePusher.this.NV21_TO_yuv420P(dst, MFLivePusher.this.buffer, width, height);
                YuvWriterUtil.writeBytes(MFLivePusher.this.buffer);
                YuvWriterUtil.writeDateBytes(data);
                ++MFLivePusher.this.yuvCount;
            }

            MFLivePusher.this.sendFrameData(data, width, height, bundle);
            return 0;
        }
    };
    /**
     * Microphone callbacks. Errors become onError -13, readiness becomes onInfo 15 with arg3
     * passed as text, and each PCM buffer is sent whole from offset 0.
     */
    private MFDataProvider.MFDataListener mPcmDataListener = new MFDataProvider.MFDataListener() {
        public final int onError(int what, String desc) {
            if(MFLivePusher.this.infoListener != null) {
                MFLivePusher.this.infoListener.onError(-13, what, what, desc, null);
            }

            return 0;
        }

        public final int onPrepared(int what, int arg1, int arg2, int arg3, Bundle bundle) {
            LogProxy.i(MFLivePusher.this.TAG, "onMicPrepared, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3);
            if(MFLivePusher.this.infoListener != null) {
                MFLivePusher.this.infoListener.onInfo(15, arg1, arg2, Integer.toString(arg3), null);
            }

            return 0;
        }

        public final int onRecv(byte[] pcmData, int channelLayout, int samplerate, int channels, Bundle bundle) {
            MFLivePusher.this.sendPcmData(pcmData, 0, pcmData.length, channelLayout, samplerate, channels);
            return 0;
        }
    };

    static {
        // Native libraries load when the class initializes, before any constructor reaches
        // nativeCreatePlayer.
        SysLoadLib.loadLibraries();
    }
}
