/*
 * Records the frames of a live player into an MP4 file through the native "pet-media-live"
 * library. initRecorder attaches the player with I420 byte-array video and audio observation, and
 * creates the control handler on a shared background thread; it must run before requestRecord or
 * stopRecord. While recording, and not yet appending a tail clip, onPreviewFrame and onAudioData
 * pass frames to native code under nativeLock. RecordControlHandler polls the native record time
 * every 100 ms and stops at maxRecordTime. It may append a tail video and then poll until the
 * native state reports finished. stopWitchCallback tears the native side down and posts the result
 * to the main thread. stopRecord ends a recording by setting maxRecordTime to zero, so that the
 * next poll finishes it.
 */
package com.hello.pet.media.recorder;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hello.pet.media.PetMediaModule;
import com.hello.pet.media.live.PetMediaLiveDef;
import com.hello.pet.media.live.PetMediaLivePlayer;
import com.hello.pet.media.tool.PetMediaUtils;
import com.hello.pet.media.tool.PetWaterMarkHelper;
import com.hello.pet.support.config.PetBaseConfig;
import com.cytavel.networking.utils.NetworkUtil;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PetMediaRecorder extends PetMediaRecorderContext implements GLSurfaceView.Renderer {

    private static final String TAG = "PetMediaRecorder";

    /**
     * Only set by init1. Until then requestRender does nothing.
     */
    private GLSurfaceView mGLSurfaceView;

    static {
        // The native methods can only be called after this library is loaded. Loading it in the
        // static initializer ties the load to class initialization.
        System.loadLibrary("pet-media-live");
    }

    /**
     * The value of native_getRecordState that the append-finish poll waits for.
     */
    public static final int PET_RECORD_STATE_FINISH = 3;

    private IPetRecordCallback recordCallback;

    /**
     * Path of a video to append after the recording. TextUtils.isEmpty treats both null and "" as
     * "no tail".
     */
    private String tailPath = "";

    /**
     * Taken from the latest preview frame and used by requestRecord for the output size and
     * bitrate. Both stay 0 until a frame arrives.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    private PetMediaLivePlayer attachedMediaPlayer;

    private boolean isRecording = false;
    /**
     * A limit in milliseconds, compared against native_getRecordTime. Zero makes the next time
     * check end the recording.
     */
    private int maxRecordTime = 0;

    private String currentRecordUrl = "";

    private String currentRecordId;

    private int currentRecordSource;

    /**
     * Record time in milliseconds at which tail appending began. It is reported as appendTime.
     */
    private int beforeAppendTime = 0;

    private boolean isAutoStoped = false;

    private boolean isAppendTailVideo = false;

    /**
     * One control thread shared by every instance. It is created lazily by the first initRecorder
     * and never quit.
     */
    private static HandlerThread workHandler;

    private static final int DEFAULT_FPS_VALUE = 24;

    /**
     * Updated on every audio callback, even when not recording, so that requestRecord can tell
     * whether live audio is flowing.
     */
    private long lastAudioFrameUpdate = 0;

    /**
     * 2 means live audio from the player. 0 means the handler feeds empty PCM data instead.
     */
    private int currentRecordType = 2;

    private RecordControlHandler controlHandler;

    /**
     * Record time of the last progress log. It limits logging and the network check to once per
     * 1000 ms of recorded time.
     */
    private long lastPrintTime = 0;

    private boolean isAutoStopWhileNetWorkDisable = false;

    /**
     * When false, stopWitchCallback deletes the output file, reports a null path, and reports a
     * failed status for source 2.
     */
    private boolean isNormalStop = true;

    private static final int MSG_CHECK_RECORD_APPEND_FINISH = 88;

    private static final int MSG_CHECK_RECORD_TIME = 89;

    private static final int MSG_SEND_EMPTY_PCMDATA = 90;

    private static final int MSG_SEND_DELAY_STOP = 91;

    /**
     * Poll interval in milliseconds for both the time check and the append-finish check.
     */
    private static final int CHECK_DELAY = 100;

    /**
     * Interval in milliseconds between empty PCM chunks.
     */
    private static final int PCM_DATA_DELAY = 20;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Makes the recording flags and the native frame calls mutually exclusive, so that no frame
     * enters native code once stopWitchCallback has cleared isRecording.
     */
    private final Object nativeLock = new Object();

    private class RecordControlHandler extends Handler {

        RecordControlHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Until the native state reaches PET_RECORD_STATE_FINISH, control falls through to the
            // last line and checks again 100 ms later.
            if (msg.what == MSG_CHECK_RECORD_APPEND_FINISH) {
                if (native_getRecordState() == PET_RECORD_STATE_FINISH) {
                    stopWitchCallback();
                    return;
                }
            } else if (msg.what == MSG_CHECK_RECORD_TIME) {
                int currentRecordTime = native_getRecordTime();
                // With lastPrintTime starting at 0, the first log happens once record time reaches
                // 1000 ms, then at or after 2000 ms, and so on. The optional network check runs at
                // the same pace.
                if ((currentRecordTime - lastPrintTime) >= 1000) {
                    Log.d("live", "current record time = " + currentRecordTime);
                    lastPrintTime = currentRecordTime;
                    if (isAutoStopWhileNetWorkDisable && !NetworkUtil.isNetworkConnected(PetBaseConfig.appContext)) {
                        stopRecord(false, 0);
                    }
                }

                if (currentRecordTime < maxRecordTime) {
                    sendEmptyMessageDelayed(MSG_CHECK_RECORD_TIME, CHECK_DELAY);
                    return;
                } else {
                    // maxRecordTime is still positive only when the limit was reached. A
                    // stopRecord call sets it to 0 first, so a manual stop leaves isAutoStoped
                    // false. For example, with a limit of 15000, a time of 15020 sets isAutoStoped
                    // to true.
                    if (maxRecordTime > 0) {
                        isAutoStoped = true;
                    }
                    Log.d("live", "stop record, time = " + currentRecordTime);
                    if (TextUtils.isEmpty(tailPath)) {
                        stopWitchCallback();
                        return;
                    } else {
                        // Frame input stops from here on, because onPreviewFrame and onAudioData
                        // check isAppendTailVideo.
                        beforeAppendTime = currentRecordTime;
                        isAppendTailVideo = true;
                        native_appendTailVideo(tailPath);
                    }
                }
            } else if (msg.what == MSG_SEND_EMPTY_PCMDATA) {
                // Silence is fed in 20 ms steps until the limit is reached. The loop ends for good
                // if no empty audio is available.
                byte[] emptyAudio = PetMediaModule.instance.getEmptyAudio();
                if (emptyAudio != null && emptyAudio.length > 0 && native_getRecordTime() < maxRecordTime) {
                    native_OnAudioData(emptyAudio, emptyAudio.length);
                    sendEmptyMessageDelayed(MSG_SEND_EMPTY_PCMDATA, PCM_DATA_DELAY);
                }
                return;
            } else if (msg.what == MSG_SEND_DELAY_STOP) {
                // Ends a delayed normal stop. The next time check sees 0 and finishes the
                // recording.
                maxRecordTime = 0;
                return;
            } else {
                return;
            }
            sendEmptyMessageDelayed(MSG_CHECK_RECORD_APPEND_FINISH, CHECK_DELAY);
        }
    }

    /**
     * Returns null when the record directory does not exist. Otherwise the name is "video_"
     * followed by the current milliseconds and the suffix.
     */
    private File getOutFile(String suffix) {
        File dir = PetMediaModule.instance.getRecordDir();
        if (dir.exists()) {
            return new File(dir, "video_" + System.currentTimeMillis() + suffix);
        }
        return null;
    }

    public void autoStopWhileNetWorkDisable() {
        isAutoStopWhileNetWorkDisable = true;
    }

    public int getRecordTime() {
        return native_getRecordTime();
    }

    /**
     * setEGLContextClientVersion must come before setRenderer, and setRenderMode after it.
     * Rendering then happens only when requestRender is called.
     */
    public void init1(GLSurfaceView glSurfaceView) {
        mGLSurfaceView = glSurfaceView;
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        native_CreateContext();
        native_Init();
    }

    /**
     * Each call creates a new handler on the shared looper. It asks the player for I420 frames in
     * byte arrays, which is the form onPreviewFrame receives.
     */
    public void initRecorder(PetMediaLivePlayer mediaPlayer) {
        if (workHandler == null) {
            workHandler = new HandlerThread("pet_record_control");
            workHandler.start();
        }
        controlHandler = new RecordControlHandler(workHandler.getLooper());
        attachedMediaPlayer = mediaPlayer;
        attachedMediaPlayer.enableObserveVideoFrame(true, PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatI420, PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeByteArray);
        attachedMediaPlayer.enableObserveAudioFrame(true);
    }

    public boolean isAutoStoped() {
        return isAutoStoped;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void onAudioData(byte[] data, int length) {
        lastAudioFrameUpdate = System.currentTimeMillis();
        synchronized (nativeLock) {
            if (isRecording && !isAppendTailVideo) {
                native_OnAudioData(data, length);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.d(TAG, "onDrawFrame() called with: gl = [" + gl + "]");
        native_OnDrawFrame();
    }

    /**
     * The frame size is stored even when not recording, so the next requestRecord knows the stream
     * dimensions.
     */
    public void onPreviewFrame(int format, byte[] data, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        synchronized (nativeLock) {
            if (isRecording && !isAppendTailVideo) {
                native_OnPreviewFrame(format, data, width, height);
            }
        }
    }

    /**
     * Runs on the control thread. The flags are cleared under the lock before the native teardown,
     * so frame callbacks stop calling native code first. The record time is read before
     * native_StopRecord, and that value is what the callback and the reports receive.
     */
    private void stopWitchCallback() {
        synchronized (nativeLock) {
            isRecording = false;
            isAppendTailVideo = false;
        }
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int recordTime = native_getRecordTime();
        native_StopRecord();
        native_UnInit();
        native_DestroyContext();
        if (recordCallback != null) {
            final String finalPath;
            // On an abnormal stop the partial file is deleted and the callback receives null
            // instead of a path.
            if (isNormalStop) {
                finalPath = currentRecordUrl;
            } else {
                File file = new File(currentRecordUrl);
                if (file.exists()) {
                    file.delete();
                }
                finalPath = null;
            }
            mainHandler.post(() -> recordCallback.onRecordFinished(currentRecordId, finalPath, beforeAppendTime, recordTime));
        }

        // Source 1 reports only normal stops, with status 1. Source 2 reports every stop, with
        // status 2 when abnormal. Any other source reports nothing here. The detail upload runs
        // for every source, and any exception from reporting is dropped.
        try {
            int status = 1;
            if (currentRecordSource == 1) {
                // source 1 only reports normally finished records
                if (isNormalStop) {
                    PetMediaUtils.INSTANCE.reportRecordFinish(currentRecordId, recordTime, 1, currentRecordSource);
                }
            } else if (currentRecordSource == 2) {
                if (!isNormalStop) {
                    status = 2;
                }
                PetMediaUtils.INSTANCE.reportRecordFinish(currentRecordId, recordTime, status, currentRecordSource);
            }
            String detailInfo = "id : " + currentRecordId + " time: " + recordTime + " status: " + status + ", source : " + currentRecordSource;
            PetMediaModule.instance.uploadRecordInfo("recorddetail", detailInfo);
        } catch (Exception e) {
            // do nothing.
        }
    }

    /**
     * Delivers the snapshot requested at the start of recording, on the main thread. It is dropped
     * if recording has already ended or the bitmap is null.
     */
    public void onSnapshotComplete(final Bitmap bitmap) {
        Log.d("live", "onSnapshotComplete = " + bitmap + ", isRecording = " + isRecording);
        if (bitmap != null && isRecording) {
            mainHandler.post(() -> {
                if (recordCallback != null) {
                    recordCallback.onRecordSnapshot(currentRecordId, bitmap);
                }
            });
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged() called with: gl = [" + gl + "], width = [" + width + "], height = [" + height + "]");
        native_OnSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated() called with: gl = [" + gl + "], config = [" + config + "]");
        native_OnSurfaceCreated();
    }

    /**
     * Ignored while a recording is running. Despite its name, maxRecordSecond is used as
     * milliseconds: 15000 becomes a 15000 ms limit and is passed to native code as 15.
     */
    public void requestRecord(int maxRecordSecond, Boolean isAppendVideo, IPetRecordCallback callback) {
        if (isRecording) {
            return;
        }
        if (isAppendVideo) {
            PetWaterMarkHelper helper = PetWaterMarkHelper.Companion.getInstance();
            File tailFile = helper.getRecorderTailFile();
            if (tailFile.exists()) {
                tailPath = tailFile.getAbsolutePath();
            }
        } else {
            tailPath = null;
        }
        // getOutFile returns null when the record directory is missing.
        currentRecordUrl = getOutFile(".mp4").getAbsolutePath();
        Log.d("live", "native_CreateContext");
        native_CreateContext();
        Log.d("live", "native_Init");
        native_Init();

        recordCallback = callback;
        isNormalStop = true;
        isRecording = true;
        lastPrintTime = 0;
        maxRecordTime = maxRecordSecond;
        isAutoStoped = false;
        attachedMediaPlayer.snapshot();
        // The bitrate is width × height × 24 × 0.05. For example, 1280×720 gives 921600 × 24 ×
        // 0.05 = 1105920. With no frame received yet it is 0.
        int bit = (int) (frameWidth * frameHeight * 24 * 0.05);
        // Live audio counts as present if a frame arrived within the last 100 ms. Otherwise the
        // empty PCM feed is started below.
        if (System.currentTimeMillis() - lastAudioFrameUpdate <= 100) {
            currentRecordType = 2;
        } else {
            // no recent audio frames: feed empty PCM data instead
            currentRecordType = 0;
        }
        // The native recorder type is always 2, whatever currentRecordType decided.
        int recorderType = 2;
        startRecord(recorderType, currentRecordUrl, frameWidth, frameHeight, bit, DEFAULT_FPS_VALUE, maxRecordSecond / 1000);
        PetWaterMarkHelper helper = PetWaterMarkHelper.Companion.getInstance();
        File waterMarkFile = helper.getWaterMarkFile(frameWidth, frameHeight);
        setWaterMarkerImage(waterMarkFile);
        // The first time check runs 100 ms after start, then repeats every 100 ms.
        controlHandler.sendEmptyMessageDelayed(MSG_CHECK_RECORD_TIME, CHECK_DELAY);
        if (currentRecordType == 0) {
            controlHandler.sendEmptyMessage(MSG_SEND_EMPTY_PCMDATA);
        }
        Log.d("live", "requestRecord record type = " + currentRecordType);
    }

    public void requestRender() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.requestRender();
        }
    }

    public void setFilterData(int width, int height, int stride, int format, byte[] waterMarker) {
        native_SetFilterData(width, height, stride, format, waterMarker);
    }

    public void setFragShader(int type, String content) {
        native_SetFragShader(type, content);
    }

    public void setRecordAppendVideo(File videoPath) {
        if (videoPath.exists()) {
            tailPath = videoPath.getAbsolutePath();
        }
    }

    public void setRecordId(String id, int source) {
        currentRecordId = id;
        currentRecordSource = source;
    }

    public void setTransformMatrix(int degree, int mirror) {
        Log.d(TAG, "setTransformMatrix() called with: degree = [" + degree + "], mirror = [" + mirror + "]");
        // Always passes the whole unit rectangle (0,0 to 1,1), so only rotation and mirroring
        // vary.
        native_SetTransformMatrix(0.0f, 0.0f, 1.0f, 1.0f, degree, mirror);
    }

    public void setWaterMarkerImage(File waterMarkerImage) {
        Log.d("live", "setWaterMarkerImage = " + waterMarkerImage.getAbsolutePath() + ", exist = " + waterMarkerImage.exists());
        if (waterMarkerImage.exists()) {
            // Builds a filter-graph string that loads the image and overlays it at the
            // bottom-right corner of each frame. If the file is missing, no filter is set.
            String cmd = "movie=" + waterMarkerImage.getAbsolutePath() + "[watermark];[in][watermark]overlay=main_w-overlay_w:main_h-overlay_h[out]";
            native_setFilterDesc(cmd);
        }
    }

    /**
     * Here maxRecordTime is in seconds, as requestRecord passes it.
     */
    public void startRecord(int recordType, String videoPath, int videoWidth, int videoHeight, long videoBitRate, int videoFPS, int maxRecordTime) {
        Log.d(TAG, "startRecord() called with: recorderType = [" + recordType + "], outUrl = [" + videoPath + "], frameWidth = [" + videoWidth + "], frameHeight = [" + videoHeight + "], videoBitRate = [" + videoBitRate + "], fps = [" + videoFPS + "]");
        native_StartRecord(recordType, videoPath, videoWidth, videoHeight, videoBitRate, videoFPS, maxRecordTime);
    }

    /**
     * A normal stop with a delay only schedules MSG_SEND_DELAY_STOP and keeps recording for
     * delayMillis. For example, (true, 3000) ends about 3 s later. A normal stop without a delay
     * ends at the next poll and still appends the tail. An abnormal stop drops the tail and
     * cancels any pending delayed stop.
     */
    public void stopRecord(boolean normalStop, int delayMillis) {
        Log.d(TAG, "stopRecord() called");
        isNormalStop = normalStop;
        if (normalStop) {
            if (delayMillis > 0) {
                controlHandler.sendEmptyMessageDelayed(MSG_SEND_DELAY_STOP, delayMillis);
                return;
            }
        } else {
            tailPath = null;
            if (controlHandler.hasMessages(MSG_SEND_DELAY_STOP)) {
                controlHandler.removeMessages(MSG_SEND_DELAY_STOP);
            }
        }
        maxRecordTime = 0;
    }

    /**
     * With a tail path set, the native state is left in place.
     */
    public void unInit() {
        if (TextUtils.isEmpty(tailPath)) {
            native_UnInit();
            native_DestroyContext();
        }
    }
}
