/*
 * Scans a code with the camera and hands its text back to the caller as the "result" extra with
 * RESULT_OK. onResume opens the camera at once if the preview surface already exists; otherwise it
 * waits for surfaceCreated, which checks the camera permission first. initCamera opens the shared
 * CameraManager and creates a CaptureActivityHandler, and decoded results come back through
 * handleDecode. onPause stops the handler and closes the camera so the next resume starts fresh,
 * and onDestroy turns the torch off and frees the beep player.
 */
package com.cytavel.bundlelibrary.business.scancode;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.dialog.guidedialog.GuideDialog;
import com.cytavel.bundlelibrary.business.scancode.camera.CameraManager;
import com.cytavel.bundlelibrary.business.scancode.decoding.CaptureActivityHandler;
import com.cytavel.bundlelibrary.business.scancode.decoding.InactivityTimer;
import com.cytavel.bundlelibrary.business.scancode.view.ViewfinderView;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.GuideShowUtils;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.StandardChecker;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class CaptureActivity extends BaseBackActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";
    private static final long VIBRATE_MS = 200l;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Set true in surfaceCreated and false in init and surfaceDestroyed. onResume reads it to
     * choose between opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    /**
     * Created only in initCamera and cleared in onPause, so each camera session gets a new
     * handler. getHandler returns null while no session is running.
     */
    private CaptureActivityHandler handler;
    private ImageView flashlightIcon;
    private TextView flashlightText;
    private ImageView inputCodeIcon;
    private TextView inputCodeText;
    /**
     * Holds the last torch state that setFlashlight applied without an exception. The torch button
     * toggles from this value.
     */
    private boolean flashOn = false;
    private LinearLayout flashlightLayout;

    /**
     * Whether the manual number entry option is shown
     */
    protected boolean receiverNo;

    private EasyBikeDialog authDialog;
    private GuideDialog guideDialog;


    private SurfaceHolder surfaceHolder;
    private SurfaceView scannerView;

    /**
     * Used in surfaceCreated to skip the runtime permission request when the camera permission is
     * already held.
     */
    private StandardChecker permissionChecker = new StandardChecker();

    /**
     * If opening the driver throws, the method returns before a handler is made, so no decoding
     * starts. The formats and character set are still null from onCreate when passed on here.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            Logger.warnTaggedWithThrowable(TAG, "init camera error!", e);
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Shown when the camera permission is denied. Cancel only closes the dialog; OK closes it and
     * opens the app's system settings. The check below avoids showing a dialog over an activity
     * that is already finishing.
     */
    private void showAuthDialog() {

        if (isFinishing()) {
            return;
        }

        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(this);
        builder.setTitle(getString(R.string.auth_title));
        builder.setMessage(getString(R.string.camera_auth_message));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When checkNotDoubleTap reports false the click is ignored, so a fast repeated
                // tap does not act twice.
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
                SystemUtils.openAppSettings(CaptureActivity.this);
            }
        });

        // A new dialog is created and shown only when none is currently showing, so repeated
        // denials do not stack dialogs.
        if (authDialog == null || !authDialog.isShowing()) {
            authDialog = builder.create();
            authDialog.show();
        }
    }

    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * Runs only when beeping is allowed and no player exists yet. It loads the raw beep resource
     * into a player at a fixed volume of 0.10 on both channels. On any exception the player is
     * dropped, and playBeepAndVibrate then skips the sound.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    /**
     * Rewinds to the start after each play, so the next start() in playBeepAndVibrate plays the
     * full sound again.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The sound needs both the playBeep flag and a prepared player. Vibration lasts 200 ms
     * whenever vibrate is true, which onCreate sets unconditionally.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    /**
     * Called when the handler has decoded a code. It restarts the inactivity timer and gives sound
     * and vibration feedback even when the text is empty. Empty text is only logged and the
     * scanner stays open; any other text is returned and the activity finishes.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = obj.getText();
        if (TextUtils.isEmpty(result)) {
            Logger.debugTagged(TAG, "Scan failed!");
        } else {
            returnResult(result);
        }
    }

    /**
     * if open flashlight
     *
     * @param value 是否打开闪光灯
     */
    public void setFlashlight(boolean value) {
        // Does nothing when the camera is not open, leaving the icon, label and flashOn unchanged.
        try {
            Camera mCamera = CameraManager.get().getCamera();
            if (mCamera == null) {
                return;
            }
            String ubtKey = "";
            // Turning the torch on sets torch mode and restarts the preview, while turning it off
            // only sets the flash mode to off. flashOn is written only after every step succeeds,
            // so an exception keeps the old value.
            if (value == true) {
                flashlightIcon.setImageResource(R.drawable.scan_flashlight_on);
                flashlightText.setText(R.string.scan_close_flashlight);
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
                ubtKey = "APP_打开手电";
            } else {
                Camera.Parameters parameters1 = mCamera.getParameters();
                parameters1.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters1);
                flashlightIcon.setImageResource(R.drawable.scan_flashlight_off);
                flashlightText.setText(R.string.scan_open_flashlight);
                ubtKey = "APP_关闭手电";
            }
            // Records a click event for this page, using the on or off key chosen above.
            UbtUtil.addClickBtn("APP_扫码开锁页", ubtKey, "", null);
            flashOn = value;
        } catch (Exception ex) {
            Logger.warnTaggedWithThrowable(TAG, "camera toggle light error", ex);
        }
    }

    /**
     * if flashlight has been open
     *
     * @return boolean if open flashlight
     */
    public boolean getFlashOn() {
        return flashOn;
    }

    /**
     * Puts the text under "result" in a Bundle, sets RESULT_OK and finishes the activity. The
     * method is protected, so a subclass can handle the text differently.
     */
    protected void returnResult(String result) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        resultIntent.putExtras(bundle);
        Logger.debugTagged(TAG, result);
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The help icon records a click event and then shows the unlock guide with its title, message
     * and picture.
     */
    @Override
    protected void onTopBarRightImgClick() {
        UbtUtil.addClickBtn("APP_扫码开锁页", "APP_如何开锁", "", null);

        Intent intent = new Intent();
        intent.putExtra("title", getResources().getString(R.string.open_lock_detail));
        intent.putExtra("message", getResources().getString(R.string.open_lock_message));
        intent.putExtra("resId", R.drawable.pic_kaisuo);
        GuideShowUtils.getInstance().showGuide(this, getResources().getString(R.string.open_lock_detail),
                getResources().getString(R.string.open_lock_message),
                R.drawable.pic_kaisuo);

    }

    @Override
    protected int getContentView() {
        return R.layout.bl_activity_scanner;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * CameraManager.init has to run here, before initCamera and onPause call CameraManager.get().
     * The "isReceiverNo" extra (default false) shows the manual entry row and its spacer. An
     * "isShowHelp" extra of false removes the top bar's right action.
     */
    @Override
    protected void init() {
        super.init();
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);
        flashlightLayout = findViewById(R.id.open_flashlight_ll);
        flashlightIcon = (ImageView) findViewById(R.id.open_flashlight_iv);
        flashlightText = (TextView) findViewById(R.id.flashlight_tv);
        inputCodeIcon = (ImageView) findViewById(R.id.input_code_iv);
        inputCodeText = (TextView) findViewById(R.id.input_code_tv);

        receiverNo = getIntent().getBooleanExtra("isReceiverNo", false);

        if (receiverNo) {
            findViewById(R.id.input_code_ll).setVisibility(View.VISIBLE);
            inputCodeIcon.setImageResource(R.drawable.scan_number_unlock);
            inputCodeText.setText(R.string.title_manual_open_title);
            findViewById(R.id.space_view).setVisibility(View.VISIBLE);
        }



        flashlightLayout.setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }

                // Toggles from the recorded state. If setFlashlight fails, flashOn is unchanged,
                // so the next tap tries the same change again.
                setFlashlight(!flashOn);
            }
        });
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        boolean isShowHelp = getIntent().getBooleanExtra("isShowHelp", true);
        if (!isShowHelp) {
            setTopBarRightAction(null);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * The beep is allowed only in normal ringer mode. In silent or vibrate mode playBeep becomes
     * false before initBeep runs, so no player is created at all.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        scannerView = (SurfaceView) findViewById(R.id.scanner_view);
        surfaceHolder = scannerView.getHolder();
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
    }

    /**
     * Stops the inactivity timer, asks setFlashlight to turn the torch off, and releases the beep
     * player if one was prepared.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        setFlashlight(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The handler is stopped and dropped before the camera driver is closed. Nulling it lets
     * initCamera build a new one after the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * When returning from a pause, the surface usually still exists and the camera opens directly.
     * On first start, registering the callback defers opening to surfaceCreated. The push-buffers
     * surface type is required on old Android versions and ignored on newer ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The flag is set before the permission check, so a later onResume opens the camera
        // directly once the permission has been granted.
        hasSurface = true;

        // Ask for the camera permission first; on denial point the user to the app settings
        if (!permissionChecker.hasPermission(this, "android.permission.CAMERA")) {
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CAMERA")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Logger.error("onGranted");
                            initCamera(holder);

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // No camera is opened on denial, so the preview stays empty until the
                            // surface is recreated with the permission granted.
                            showAuthDialog();
                        }
                    })
                    .start();
        } else {
            initCamera(holder);
        }
    }

    /**
     * Cleared so that the next onResume registers for a new surface instead of opening the camera
     * on one that is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }
}
