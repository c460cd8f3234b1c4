/*
 * Shared base for scanner screens: it hosts a ScanCodeView in scan_activity_base_layout, registers
 * itself as every scan view listener, and hands decoded text to ScanResultHandler along with the
 * cached scan id. A ScanTracker is marked at start, when the preview is ready, on decode and when
 * a result is handled, and it reports on destroy. Scanning pauses in onPause and resumes in
 * onResume. Camera permission denial and unavailable results are shown through EasyBikeDialog, and
 * subclasses can inject their own layout through getCustomLayoutId.
 */
package com.cytavel.platform.scan.internal.autoscan.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.configcenterclient.abtest.Tweak;
import com.cytavel.platform.scan.kernal.intes.IAutoScanView;
import com.cytavel.platform.scan.kernal.manager.ScanManager;
import com.cytavel.platform.scan.kernal.result.ScanResultHandler;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.scancode.ScanCodeView;
import com.cytavel.scancode.ScanTracker;
import com.cytavel.scancode.decoding.InactivityTimer;

import java.util.List;

public abstract class BaseScanActivity extends BaseActivity implements IAutoScanView,
        ScanCodeView.CameraPermissionListener,
        ScanCodeView.OnPreviewReadyListener,
        ScanCodeView.OnScanCodeListener,
        ScanCodeView.OnScanSpeedListener,
        ScanCodeView.OnToggleLightListener {

    private static final String TAG = "ScanCodeActivity";

    protected ScanCodeView scanCodeView;
    private InactivityTimer inactivityTimer;

    private FrameLayout customViewContainer;

    //统计策略
    protected ScanTracker tracker = new ScanTracker().setFrom("base");

    /**
     * Filled from getScanId during init; it is used to route results in onScanResult and to
     * unregister the ScanManager task in onDestroy. setScanId can replace it.
     */
    private String scanId = "";

    protected void showCameraPermissionDialog() {
        // Skipped while finishing, so no dialog is attached to an activity that is closing.
        if (isFinishing()) {
            return;
        }
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(this);

        builder.setTitle(getString(R.string.auth_title));
        builder.setMessage(getString(R.string.camera_auth_message));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
                // Opens the system settings page for this app so the user can grant the camera
                // permission there.
                SystemUtils.openAppSettings(BaseScanActivity.this);
            }
        });
        // A new dialog is only created when none is showing, so repeated calls do not stack
        // dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.show();
        }
    }

    private EasyBikeDialog dialog;

    private void dismissCameraPermissionDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract String getScanId();

    @Override
    public void onSingleDecodeSpeed(int state, long decodeGap) {
    }

    @Override
    public void onPermissionGranted() {
        dismissCameraPermissionDialog();
    }

    @Override
    public void onPermissionDenied() {
        // The old dialog is dismissed first, so the isShowing check in showCameraPermissionDialog
        // passes and each denial shows a newly built dialog.
        dismissCameraPermissionDialog();
        showCameraPermissionDialog();
    }

    @Override
    public void onScanResult(int type, String result) {
        tracker.markHandled();
        // The scan type is ignored; result handling always receives 0 and the scan id cached in
        // init.
        ScanResultHandler.handleAutoResult(0, result, this, scanId);
    }

    @Override
    public void onDecodeSpeed(int state, String result, long decodeGap) {
        tracker.markDecoded(decodeGap);
    }

    @Override
    public void onMultiScanResult(int code, List<String> result) {
    }

    @Override
    public void initData(Bundle data) {
        // With a non-null bundle the caller receives RESULT_OK plus its extras. With null the
        // activity still finishes, leaving any earlier result in place, or Android's default
        // RESULT_CANCELED.
        Intent intent = null;
        if (data != null) {
            intent = new Intent();
            intent.putExtras(data);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onToggleLight(boolean b) {

    }

    protected int getCustomLayoutId() {
        // -1 tells inflateCustomView that no custom layout is wanted.
        return -1;
    }

    protected void showViewfinderLabel(String text) {
        // Depends on scanCodeView, which is only assigned in init.
        scanCodeView.getViewfinderView().setLabelText(text, false);
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    /**
     * 扫描时手动开关手电筒
     *
     * @param enable
     */
    protected void setTorchEnabled(boolean enable) {
        scanCodeView.toggleLight(enable);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getContentView() {
      return R.layout.scan_activity_base_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        // Order matters: listeners are attached to the scan view before anything else, the scan id
        // is read from the subclass, and the custom layout is inflated last, so subclass views
        // exist only after this method returns.
        super.init();

        customViewContainer = findViewById(R.id.custom_view);

        scanCodeView = findViewById(R.id.scan_code_view);

        scanCodeView.setTracker(tracker);

        scanCodeView.setOnScanCodeListener(this);
        scanCodeView.setSpeedListener(this);
        scanCodeView.setOnToggleLightListener(this);
        scanCodeView.setCameraPermissionListener(this);
        scanCodeView.setOnPreviewReadyListener(this);

        applyFullScreenConfig();

        inactivityTimer = new InactivityTimer(this);

        scanId = getScanId();

        inflateCustomView();
    }

    protected void applyFullScreenConfig() {
        try {
            // Reads the "scancode_fullscreen" grey tweak with a default of false. Any Throwable,
            // including one from getInstanceOrThrow, is printed and the scan view keeps its own
            // setting.
            Tweak<Boolean> enableFullScreen = ConfigCenterManager.getInstanceOrThrow().getGreyTweaks()
                    .getBooleanTweak("scancode_fullscreen", false);
            scanCodeView.enableFullScreenScan(enableFullScreen.getValue());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewReady2() {
        tracker.markReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker.markStart();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the inactivity timer, destroys the scan, forces the light and auto-light
        // off, unregisters the task for this scan id, and sends the tracker report before the
        // parent's onDestroy.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }

        if (scanCodeView != null) {
            scanCodeView.onScanDestroy();
            scanCodeView.toggleLight(false);
            scanCodeView.setAutoLight(false);
        }

        ScanManager.unregisterTask(scanId);
        tracker.report();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity pauses scanning through showRetryPrompt, and onResume resumes it
        // through onScanResume.
        showRetryPrompt();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        scanCodeView.onScanResume();
    }

    @Override
    public void onScanFailed() {
        if (scanCodeView != null) {
            // Restarts decoding so the user can scan again after a failed or rejected result.
            scanCodeView.restartScan();
        }
    }

    @Override
    public void showRetryPrompt() {
        if (scanCodeView != null) {
            scanCodeView.onScanPause();
        }
    }

    private EasyBikeDialog errorTipsDialog = null;

    @Override
    public void showResultUnavailable() {
        // The dialog is built once and reused. Its dismiss listener calls onScanFailed, so closing
        // it by any means restarts scanning.
        if (errorTipsDialog == null) {
            errorTipsDialog = new EasyBikeDialog.Builder(this)
                    .setButtonType(2)
                    .setWidthRatio(0.8f)
                    .setCustomView(LayoutInflater.from(this).inflate(R.layout.view_scan_code_error_tips, null))
                    .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {

                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!doubleTapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();

            errorTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onScanFailed();
                }
            });
        }

        // The isShowing check keeps a second call from re-showing a dialog that is already
        // visible.
        if (!errorTipsDialog.isShowing()) {
            errorTipsDialog.show();
        }
    }

    protected void toggleTorch() {
        scanCodeView.toggleLight();
    }

    protected boolean isTorchOn() {
        return scanCodeView.isLightOpen();
    }

    protected void inflateCustomView() {
        try {
            int layoutId = getCustomLayoutId();
            // Only negative ids skip inflation; any other id is inflated and replaces whatever the
            // container held.
            if(layoutId < 0) {
                return;
            }
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            if(customViewContainer != null && view != null) {
                customViewContainer.removeAllViews();
                customViewContainer.addView(view);
            }
        } catch (Exception e) {
            // Inflation failures are logged instead of thrown, leaving the container without the
            // custom view.
            Logger.debugWithThrowable(TAG, e);
        }
    }
}
