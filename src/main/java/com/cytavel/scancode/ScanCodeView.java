/*
 * Implements a camera barcode-scanning widget. It inflates a preview surface and a viewfinder
 * overlay, then opens the camera through the shared CameraManager once both a surface and the
 * CAMERA permission are present. Decoding runs in a CaptureActivityHandler, which reports back
 * through handleDecode or handleMultiDecode. The host must forward its lifecycle: onScanResume
 * sets up the surface callback or opens the camera, onScanPause stops the handler and closes the
 * camera on a background thread, and onScanDestroy releases the sensor, the thread and the
 * overlay. scanResultType selects how results are reported, and an optional ScanTracker records
 * the steps taken.
 */
package com.cytavel.scancode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.decoding.CaptureActivityHandler;
import com.cytavel.scancode.entity.ScanResult;
import com.cytavel.scancode.helper.QRPointHelper;
import com.cytavel.scancode.view.ViewfinderView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.StandardChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements SurfaceHolder.Callback so that the preview surface's creation and destruction drive
 * hasSurface and the permission and camera-opening path.
 */
public class ScanCodeView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "ScanCode";

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };
    private static final long VIBRATE_DURATION_MS = 200L;
    /**
     * Passed as both the left and right volume to MediaPlayer.setVolume, whose range is 0 to 1, so
     * the beep plays at one tenth of the stream volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * 扫描成功二维码高亮显示 icon 宽
     */
    public static final int RESULT_BITMAP_WIDTH = 36;
    /**
     * 扫描成功二维码高亮显示 icon 高
     */
    public static final int RESULT_BITMAP_HEIGHT = 36;
    /**
     * Created in openCamera after the driver opens, and set to null on pause and destroy, so a
     * non-null value means a decoding session exists. getHandler() also returns it.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. onScanResume opens the camera directly
     * only when this is true and no handler exists.
     */
    private boolean hasSurface;
    /**
     * Never given a non-null value in this class. These are reset to null on each resume and
     * passed to every new CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Set to true on each resume unless the ringer is in silent or vibrate mode. setSoundOn
     * applies the same ringer rule.
     */
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    private MediaPlayer beepPlayer;
    /**
     * Changed by setSoundResId. getBeepResId falls back to R.raw.beep when this id cannot be
     * opened.
     */
    private int beepResId = R.raw.beep;
    private SurfaceView surfaceView;
    private ScanTracker tracker;
    private OnScanCodeListener scanCodeListener;//  返回二维码结果
    private OnPreviewReadyListener previewReadyListener;// 预览回调
    private OnScanSpeedListener speedListener;// 二维码扫描识别耗时
    private boolean lightOpen = false;
    private OnToggleLightListener toggleLightListener;// 闪光灯监听事件
    /**
     * Lux level at or below which the light sensor turns the torch on. It is compared against the
     * float reading, so for example 8.5 lux against the default 10 switches it on.
     */
    private int lightThreshold = 10;
    private boolean autoLightEnabled; // 是否启用自动开启手电筒功能
    private SensorManager sensorManager;
    /**
     * Set when the user accepts the in-view permission dialog. The next onScanResume clears it and
     * skips opening the camera, because the grant callback opens the camera itself.
     */
    private boolean permissionRequested = false;
    private CameraPermissionListener cameraPermissionListener;
    private AlertDialog permissionDialog;
    private StandardChecker permissionChecker = new StandardChecker();

    /**
     * Background looper started in the constructor. onScanPause posts the camera close to it, and
     * onScanDestroy quits it.
     */
    private final HandlerThread scanThread = new HandlerThread("scanCodeThread");
    private final Handler scanHandler;
    //当前是否为暂停状态，防止多重onPause时重复释放cameraManager。
    private final AtomicBoolean previewPaused = new AtomicBoolean(true);
    private ViewfinderView viewfinderView;
    private String labelText;

    private boolean fullScreenScan = false;      // 是否全屏扫码
    /**
     * A value of 1 turns on full-screen scanning in setScanViewType; other values leave
     * fullScreenScan as it is.
     */
    private int scanViewType = 0;
    /**
     * 0 gives a single text result with a 3000 ms restart delay. 1 gives a single located result
     * with a marker and a stopped preview. 2 enables continuous scanning with an 800 ms frame
     * interval. Any other value makes handleDecode report failure.
     */
    private int scanResultType = 0;

    public ScanCodeView(Context context) {
        this(context, null);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * scanHandler is final, so the thread must be started and bound here. The thread stays alive
     * until onScanDestroy quits it.
     */
    public ScanCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
        scanThread.start();
        scanHandler = new Handler(scanThread.getLooper());
    }

    /**
     * Called from setAutoLight(true). Readings reach lightSensorListener at the normal rate until
     * setAutoLight(false) or onScanDestroy unregisters it.
     */
    private void startLightSensor() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // 注册光线传感器，并设定传感器向应用中输出的时间间隔类型
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Turns the torch on the first time the light level drops to lightThreshold or below; it never
     * switches the torch off again.
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {

        // Latches only after toggleLight really turned the torch on. If the camera was not yet
        // open, it stays false and the next dark reading retries.
        private boolean lightToggled = false;

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                float lux = event.values[0];
                if (!lightToggled && lux <= lightThreshold) {
                    toggleLight(true);
                    if (lightOpen) {
                        lightToggled = true;
                    }
                }
            }catch (Exception e){
                // Any failure is reported as a custom event and logged, so the sensor callback
                // never throws.
                HiUBT.getInstance().trackEvent(new CustomUbtEvent("onSensorChanged()" + e.getMessage(),"scan_exception"));
                Log.i("ScanCode", "auto light error ==> ",e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    /**
     * Reads two styleable attributes by index (0 for auto light, 1 for label text), inflates the
     * layout into this frame and initialises CameraManager with the context. Only then does it
     * apply the attributes, because both need the inflated viewfinder or sensor.
     */
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after the two reads, as the platform requires.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.ScanCodeView);
            autoLightEnabled = ta.getBoolean(0, false);
            labelText = ta.getString(1);
            ta.recycle();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_scancode, this);
        CameraManager.init(getContext());
        viewfinderView = findViewById(R.id.viewfinder_content);
        hasSurface = false;
        // Called even when the value is false; with no attributes this only unregisters a listener
        // that was never registered.
        setAutoLight(autoLightEnabled);
        if (!TextUtils.isEmpty(labelText)) {
            setLabelText(labelText);
        }
        if (tracker != null) {
            tracker.markInitView();
        }
    }

    /**
     * Opens the camera driver on the given surface, creates the decoding handler if none exists,
     * and resizes the surface view to the preview size. If the driver throws an IOException or a
     * RuntimeException, it reports, logs and returns before any handler is created.
     */
    private void openCamera(SurfaceHolder surfaceHolder){
        boolean hasPermission = permissionChecker.hasPermission(getContext(),Manifest.permission.CAMERA);
        trackEvent(ScanTracker.INIT_CAMERA,"handler!=null",String.valueOf(captureHandler != null),"hasPermission",String.valueOf(hasPermission));
        // Skips opening only when a decoding session already exists and the CAMERA permission is
        // not held.
        if (captureHandler != null && !permissionChecker.hasPermission(getContext(),Manifest.permission.CAMERA)){
            return;
        }
        //打开Camera硬件设备
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("open Driver error" + e.getMessage(),"scan_exception"));
            Log.e(TAG, "open Driver error", e);
            return;
        } catch (RuntimeException e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("init camera error: "+e.getMessage(),"scan_exception"));
            Log.e(TAG, "init camera error!", e);
            return;
        }
        trackEvent(ScanTracker.OPEN_DRIVER_SUCCESS);

        // An existing handler is reused, so a later setScanResultType call reaches the handler's
        // continuous flag only after a pause recreates it.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            captureHandler.setContinuousScan(scanResultType == 2);
        }
        // Sizes the surface in pixels from the preview size; for example, Point(1280, 720) yields
        // a 1280 by 720 surface inside this frame. It is left alone when the size is unknown.
        if (surfaceView != null) {
            Point point = CameraManager.get().getPreviewSize();
            if (point != null) {
                surfaceView.setLayoutParams(new FrameLayout.LayoutParams(point.x, point.y));
            }
        }
    }

    /**
     * Every tracking call in this class goes through here and does nothing when no tracker was
     * set.
     */
    private void trackEvent(String key, String... args) {
        if (tracker != null) {
            tracker.appendProcessPath(key, args);
        }
    }

    /**
     * 显示解析成功的结果点
     */
    private void showResultPoints(List<ScanResult> resultPoints) {
        // Uses an arrow icon when there is more than one result and a dot for a single one, then
        // passes the icon, its 36 by 36 size and the results to the viewfinder to draw.
        Bitmap barcode;
        if (resultPoints.size() > 1) {
            barcode = BitmapFactory.decodeResource(getResources(), R.drawable.scan_success_arrow);
        } else {
            barcode = BitmapFactory.decodeResource(getResources(), R.drawable.scan_success_dot);
        }
        viewfinderView.drawResultPoints(barcode, RESULT_BITMAP_WIDTH, RESULT_BITMAP_HEIGHT, resultPoints);
    }

    /**
     * Clears the torch flag and notifies the listener without sending camera parameters. It runs
     * on pause, where the camera is being closed on the scan thread.
     */
    private void resetLightState() {
        lightOpen = false;
        if (toggleLightListener != null) {
            toggleLightListener.onToggleLight(lightOpen);
        }
    }

    /**
     * Restarts the camera preview and then asks the decoding handler to resume, but only while the
     * window has focus. Without focus it does nothing, and the next focus gain schedules it again.
     */
    private Runnable restartPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG,"restartPreview 111");
            trackEvent(ScanTracker.CAMERA_PREVIEW, "widowFocus", String.valueOf(hasWindowFocus()));
            if (hasWindowFocus()) {
                CameraManager.get().startPreview();
                restartPreview();
                Log.i(TAG,"restartPreview 222");
            }
        }
    };

    /**
     * Removes a pending restart from the capture handler's queue, then posts a new one on this
     * view: 3000 ms later when scanResultType is 0, and immediately otherwise.
     */
    private void scheduleRestartPreview() {
        if (captureHandler != null) {
            captureHandler.removeCallbacks(restartPreviewRunnable);
        }
        postDelayed(restartPreviewRunnable, scanResultType == 0 ? 3000 : 0);
    }

    private void stopPreview() {
        trackEvent(ScanTracker.CAMERA_STOP_PREVIEW);
        CameraManager.get().stopPreview();
    }

    /**
     * Builds the beep player once, and only when sound is enabled. It routes an Activity host's
     * volume keys to the music stream, loads the raw resource through a file descriptor, sets the
     * volume and prepares synchronously. Any failure leaves beepPlayer null, so no beep plays.
     */
    private void initBeep() {
        if (beepEnabled && beepPlayer == null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(getBeepResId());
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                // The descriptor can be closed once setDataSource has returned.
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (Exception e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Runs on every decode callback before the result is checked, so failed results also beep and
     * vibrate, the vibration lasting 200 ms.
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getContext().getApplicationContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * Probes the configured id by opening it. If that throws, for example for an id that is not a
     * raw resource, it falls back to the built-in R.raw.beep.
     */
    private int getBeepResId() {
        try {
            getResources().openRawResource(beepResId);
            return beepResId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return R.raw.beep;
    }

    /**
     * 是否全屏扫码
     */
    public void enableFullScreenScan(boolean enable) {
        // Only stores the flag, which isFullScreenScanEnable exposes; nothing in this class reads
        // it otherwise.
        fullScreenScan = enable;
    }

    /**
     * Overrides View.getHandler to return the decoding handler, so restartPreview sends its
     * message there. It is null between a pause and the next camera open.
     */
    @Override
    public CaptureActivityHandler getHandler() {
        return captureHandler;
    }

    /**
     * 全屏扫描返回的结果类型
     */
    public int getScanResultType() {
        return scanResultType;
    }

    public int getScanViewType() {
        return scanViewType;
    }

    public ScanTracker getTracker() {
        return tracker;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult, long decodeSpeed) {
        // The result depends on scanResultType. Type 0 succeeds when the text is non-empty. Type 1
        // succeeds when QRPointHelper can locate the result, and then the preview stops and a
        // marker is drawn. Any other type, including 2, reports CODE_FAILED. Both listeners get
        // the same code and the raw text even on failure.
        playBeepAndVibrate();
        String result = rawResult.getText();
        int code = OnScanCodeListener.CODE_SUCCESS;
        boolean success = true;
        switch (scanResultType) {
            case 1:
                List<ScanResult> list = new ArrayList<>();
                ScanResult scanResult = QRPointHelper.parseScanResult(rawResult, CameraManager.get().getPreviewSize());
                if (scanResult == null) {
                    code = OnScanCodeListener.CODE_FAILED;
                    success = false;
                } else {
                    list.add(scanResult);
                }
                if (code == OnScanCodeListener.CODE_SUCCESS) {
                    // The preview stays stopped until restartScan or a window focus gain schedules
                    // a restart.
                    stopPreview();
                    // 显示图片
                    showResultPoints(list);
                }
                break;
            case 0:
                if (TextUtils.isEmpty(result)) {
                    code = OnScanCodeListener.CODE_FAILED;
                    success = false;
                }
                break;
            default:
                code = OnScanCodeListener.CODE_FAILED;
                success = false;
                break;
        }
        // 二维码解析耗时
        if (speedListener != null) {
            speedListener.onDecodeSpeed(success ? OnScanCodeListener.CODE_SUCCESS : OnScanCodeListener.CODE_FAILED, result, decodeSpeed);
        }
        if (scanCodeListener != null) {
            scanCodeListener.onScanResult(success ? OnScanCodeListener.CODE_SUCCESS : OnScanCodeListener.CODE_FAILED, result);
        }
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResults The contents of the barcode.
     */
    public void handleMultiDecode(Result[] rawResults, long decodeSpeed) {
        // Converts each result to a located ScanResult. The first result that cannot be located
        // ends the loop and fails the whole batch. For example, with three results where the
        // second fails, the listener gets CODE_FAILED and a list holding only the first text.
        // Markers are drawn and the preview stopped only on full success.
        playBeepAndVibrate();
        int code = OnScanCodeListener.CODE_SUCCESS;
        List<ScanResult> list = new ArrayList<>();
        List<String> resultStr = new ArrayList<>();
        for (Result rawResult : rawResults) {
            ScanResult scanResult = QRPointHelper.parseScanResult(rawResult, CameraManager.get().getPreviewSize());
            if (scanResult == null) {
                code = OnScanCodeListener.CODE_FAILED;
                break;
            }
            list.add(scanResult);
            resultStr.add(scanResult.getText());
        }
        // 二维码解析耗时
        if (speedListener != null) {
            speedListener.onSingleDecodeSpeed(code, decodeSpeed);
        }
        if (scanCodeListener != null) {
            scanCodeListener.onMultiScanResult(code, resultStr);
        }
        if (code == OnScanCodeListener.CODE_SUCCESS) {
            stopPreview();
            // 显示图片
            showResultPoints(list);
        }
    }

    public boolean isFullScreenScanEnable() {
        return fullScreenScan;
    }

    public boolean isLightOpen() {
        return lightOpen;
    }

    /**
     * Forwards to the preview-ready listener when one is set.
     */
    public final void onPreviewReady() {
        if (previewReadyListener != null)
            previewReadyListener.onPreviewReady2();
    }

    /**
     * 在Activity onDestroy时调用
     */
    public void onScanDestroy() {
        // Turns the torch off while the camera may still be open, stops the light sensor, quits
        // the scan thread, drops the handler and releases the overlay. After this, tasks posted to
        // scanHandler no longer run.
        toggleLight(false);
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        // quitSafely, available from API 18, still runs messages already due; quit drops
        // everything pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            scanThread.quitSafely();
        } else {
            scanThread.quit();
        }
        if (captureHandler != null) {
            captureHandler.removeCallbacks(restartPreviewRunnable);
            captureHandler = null;
        }
        viewfinderView.release();
    }

    /**
     * 在Activity onPause时调用
     */
    public void onScanPause() {
        trackEvent(ScanTracker.PAUSE,"handler!=null",String.valueOf(captureHandler != null));
        // compareAndSet keeps repeated pauses idempotent: the flag stays true.
        previewPaused.compareAndSet(false, true);
        // The handler is shut down synchronously before the close is queued, so decoding has
        // stopped by the time the camera closes.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        // The close runs off the main thread and checks the flag again, because a resume may have
        // happened in between.
        scanHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previewPaused.get()){
                    trackEvent(ScanTracker.CAMERA_CLOSE);
                    CameraManager.get().closeDriver();
                }
            }
        });
        resetLightState();
    }

    /**
     * 在Activity onResume时调用
     */
    public void onScanResume() {
        // The flag flips back and all queued closes are removed, so a camera close queued by the
        // last pause never runs after this resume.
        previewPaused.compareAndSet(true, false);
        scanHandler.removeCallbacksAndMessages(null);
        // Looked up on each resume. When it is missing, the method returns before the sound and
        // vibration setup.
        surfaceView = findViewById(R.id.scanner_view);
        trackEvent(ScanTracker.RESUME
                ,"surfaceView=null",String.valueOf(surfaceView == null)
                ,"handler=null",String.valueOf(captureHandler == null)
                ,"hasSurface",String.valueOf(hasSurface)
                ,"requestPermission",String.valueOf(permissionRequested));
        if (surfaceView == null) {
            return;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // Right after the permission dialog it only clears the flag, since the grant callback
        // opens the camera. Without a ready surface, or with a live handler, it registers for
        // surface callbacks so surfaceCreated opens the camera. Otherwise it opens the camera
        // directly.
        if (permissionRequested) {
            trackEvent(ScanTracker.PERMISSION);
            permissionRequested = false;
        }else if (captureHandler != null || !hasSurface) {
            trackEvent(ScanTracker.NO_SURFACE);
            surfaceHolder.addCallback(this);
            // Ignored on API 11 and later, where the surface type is set automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }else {
            openCamera(surfaceHolder);
        }

        decodeFormats = null;
        characterSet = null;
        // These defaults override any earlier setSoundOn or setVibrate call, so those calls must
        // be repeated after each resume to take effect.
        beepEnabled = true;

        AudioManager audioService = (AudioManager) getContext()
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null
                && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }

        // Creates the player only if none exists yet, so later resumes reuse it.
        initBeep();

        vibrateEnabled = true;
    }

    /**
     * Gaining focus, for example after the permission dialog closes, schedules a preview restart.
     * This also resumes decoding after a result has stopped the preview.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasWindowFocus()) {
            scheduleRestartPreview();
        }
    }

    /**
     * 重新开始预览
     */
    public void restartPreview() {
        // Sends R.id.restart_preview to the decoding handler; it does nothing while no handler
        // exists, for example while paused.
        if (captureHandler != null)
            captureHandler.removeCallbacks(restartPreviewRunnable);
        if (getHandler() != null)
            Message.obtain(getHandler(), R.id.restart_preview).sendToTarget();
    }

    /**
     * 重启扫码
     */
    public void restartScan() {
        // Goes through scheduleRestartPreview, so in type 0 the restart still waits 3000 ms.
        Log.i(TAG,"scan code restart scan!!!");
        trackEvent(ScanTracker.RESTART_SCAN);
        scheduleRestartPreview();
    }

    /**
     * 是否开启自动打开闪光灯功能
     */
    public void setAutoLight(boolean autoLightEnabled) {
        // Registers the light sensor when true. When false, it unregisters only if the sensor
        // manager was ever obtained.
        this.autoLightEnabled = autoLightEnabled;
        if (autoLightEnabled) {
            startLightSensor();
        } else if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
    }

    public void setCameraPermissionListener(CameraPermissionListener cameraPermissionListener) {
        this.cameraPermissionListener = cameraPermissionListener;
    }

    /**
     * Null becomes an empty string. The second argument is true for any non-zero scanResultType,
     * so call this after setScanResultType.
     */
    public void setLabelText(String labelText) {
        this.labelText = labelText == null ? "" : labelText;
        viewfinderView.setLabelText(this.labelText, scanResultType != 0);
    }

    /**
     * 设置照度值
     *
     * @param lightThreshold 传感器光线阀值，默认 10
     */
    public void setLightValue(int lightThreshold) {
        this.lightThreshold = lightThreshold;
    }

    /**
     * 预览回调
     */
    public void setOnPreviewReadyListener(OnPreviewReadyListener previewReadyListener) {
        this.previewReadyListener = previewReadyListener;
    }

    /**
     * 二维码扫描回调
     */
    public void setOnScanCodeListener(OnScanCodeListener listener) {
        this.scanCodeListener = listener;
    }

    /**
     * 设置闪光灯监听事件
     */
    public void setOnToggleLightListener(OnToggleLightListener toggleLightListener) {
        this.toggleLightListener = toggleLightListener;
    }

    /**
     * 设置扫描结果点击事件
     *
     * @param listener 点击监听
     */
    public void setResultClickListener(ViewfinderView.ResultClickListener listener) {
        viewfinderView.setResultClickListener(listener);
    }

    /**
     * 设置扫描结果类型
     */
    public void setScanResultType(int scanResultType) {
        // Type 2 also sets CameraManager's frame interval to 800, and other types leave the
        // interval unchanged. The continuous flag reaches the handler only when a new handler is
        // created.
        this.scanResultType = scanResultType;
        if (scanResultType == 2) {
            CameraManager.get().setFrameInterval(800);
        }
    }

    /**
     * Type 1 turns full-screen on for both this view and the viewfinder. Other types turn the
     * viewfinder's full-screen off but leave fullScreenScan unchanged.
     */
    public void setScanViewType(int scanViewType) {
        this.scanViewType = scanViewType;
        if (scanViewType == 1) {
            enableFullScreenScan(true);
        }
        viewfinderView.enableFullScreen(scanViewType == 1);
    }

    /**
     * Does not create the beep player. If the beep was off at the last resume, turning sound on
     * here plays nothing until the next resume builds the player.
     */
    public void setSoundOn(boolean soundOn) {
        this.beepEnabled = soundOn;
        AudioManager audioService = (AudioManager) getContext()
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
    }

    /**修改提示音*/
    public void setSoundResId(int beepResId){
        // Read only when the player is built, which happens once, so set it before the first
        // resume.
        this.beepResId = beepResId;
    }

    public void setSpeedListener(OnScanSpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setTracker(ScanTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Overridden by the next onScanResume, which sets vibration back on.
     */
    public void setVibrate(boolean soundOn) {
        this.vibrateEnabled = soundOn;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    /**
     * Records the surface. With the CAMERA permission it opens the camera at once. Otherwise it
     * shows a non-cancellable dialog: its cancel button reports denial, and its OK button requests
     * the permission through AndPermission and opens the camera on this holder when granted.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
        }
        boolean nowPermission = permissionChecker.hasPermission(getContext(),Manifest.permission.CAMERA);
        trackEvent(ScanTracker.SURFACE_CREATED,"permission",String.valueOf(nowPermission));
        if (!nowPermission){
            // Dismisses any dialog from an earlier surface creation, so at most one is showing.
            if (permissionDialog != null && permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            final View dialogContainer = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_scan_code,null);
            permissionDialog = new AlertDialog.Builder(getContext()).create();
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
            // Shown first so the AlertDialog has installed its own content, which setContentView
            // then replaces.
            permissionDialog.show();

            Window window = permissionDialog.getWindow();
            if (window != null) {
                window.setContentView(dialogContainer);
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.dimAmount = 0.5f;
                    params.horizontalMargin = 0f;
                    Display display = window.getWindowManager().getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    // Screen width minus 152 pixels; for example, a 1080-pixel-wide display gives
                    // a 928-pixel dialog.
                    params.width = (outSize.x) - 152;
                    window.setAttributes(params);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setBackgroundDrawable(null);
                }
            }

            Button cancelView = dialogContainer.findViewById(R.id.cancelView);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                cancelView.setStateListAnimator(null);
            }
            cancelView.setOnClickListener(new OnClickListener() {
                private final DoubleTapCheck cancelTapCheck = new DoubleTapCheck();
                @Override
                public void onClick(View v) {
                    // Taps that checkNotDoubleTap rejects are ignored, so one press reports denial
                    // only once.
                    if (!cancelTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    permissionDialog.dismiss();
                    if (cameraPermissionListener != null){
                        cameraPermissionListener.onPermissionDenied();
                    }
                }
            });

            Button okView = dialogContainer.findViewById(R.id.okView);
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                okView.setStateListAnimator(null);
            }
            okView.setOnClickListener(new OnClickListener() {
                private final DoubleTapCheck okTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!okTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    permissionDialog.dismiss();
                    // Set before requesting so that the resume following the system permission
                    // prompt takes the permission branch instead of opening the camera a second
                    // time.
                    permissionRequested = true;

                    AndPermission.with(getContext()).runtime().permission(Manifest.permission.CAMERA).onGranted((Action<List<String>>) permissions -> {
                        trackEvent(ScanTracker.PERMISSION_ALLOWED);
                        openCamera(holder);
                        if (cameraPermissionListener != null){
                            cameraPermissionListener.onPermissionGranted();
                        }
                    }).onDenied((Action<List<String>>) permissions->{
                        trackEvent(ScanTracker.PERMISSION_DENIED);
                        if (cameraPermissionListener != null){
                            cameraPermissionListener.onPermissionDenied();
                        }
                    }).start();
                }
            });
        }else {
            //如果是刚获取Camera权限后的surfaceCreate，直接进行openCamera，因为resume里面的else条件未生效
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        trackEvent(ScanTracker.SURFACE_DESTROY);
        // Only clears the flag; closing the camera is left to onScanPause.
        hasSurface = false;
    }

    public void toggleLight() {
        toggleLight(!lightOpen);
    }

    /**
     * 手电筒
     */
    public void toggleLight(boolean on) {
        // Does nothing if the camera is not open. The on path also restarts the preview. lightOpen
        // changes only after the parameters are applied, so an exception leaves the state and the
        // listener untouched.
        try {
            Camera camera = CameraManager.get().getCamera();
            if (camera == null) {
                return;
            }
            if (on) {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                camera.startPreview();
                trackEvent(ScanTracker.CAMERA_PREVIEW,"lightOn");
                if (toggleLightListener != null) {
                    toggleLightListener.onToggleLight(true);
                }
            } else {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                trackEvent(ScanTracker.CAMERA_SET_PARAM,"lightOff");
                if (toggleLightListener != null) {
                    toggleLightListener.onToggleLight(false);
                }
            }

            lightOpen = on;

        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("camera toggle light error:" + e.getMessage(),"scan_exception"));
            Log.e(TAG, "camera toggle light error", e);
        }
    }

    /**
     * 扫码结果回调
     */
    public interface OnScanCodeListener {
        /**
         * Status codes passed as the first argument of both callbacks and of the speed listener.
         */
        int CODE_FAILED = -1;
        int CODE_SUCCESS = 0;

        /**
         * 普通二维码扫描结果（单个二维码）
         *
         * @param code   结果状态码 {CODE_FAILED：失败 CODE_SUCCESS：成功}
         * @param result 扫码结果
         */
        void onScanResult(int code, String result);
        /**
         * 多个二维码
         */
        void onMultiScanResult(int code, List<String> result);
    }

    /**
     * 相机权限回调
     */
    public interface CameraPermissionListener{
        //相机权限申请通过
        void onPermissionGranted();
        //相机权限申请拒绝
        void onPermissionDenied();
    }

    /**
     * 识别速度的回调接口
     */
    public interface OnScanSpeedListener {
        /**
         * 识别速度的回调接口
         *
         * @param state     状态码 {@link OnScanCodeListener## CODE_FAILED:失败 CODE_SUCCESS:成功}
         * @param decodeGap 识别耗时
         */
        void onSingleDecodeSpeed(int state, long decodeGap);

        /**
         * handleDecode calls this with the code, the text and the duration, while
         * handleMultiDecode calls onSingleDecodeSpeed without text.
         */
        void onDecodeSpeed(int state, String result, long decodeGap);
    }

    //相机闪光灯回调
    public interface OnToggleLightListener {
        void onToggleLight(boolean isOpen);
    }

    //相机预览回调
    public interface OnPreviewReadyListener {
        /**
         * Called from onPreviewReady.
         */
        void onPreviewReady2();
    }

}
