/*
 * Runs the scan-to-unlock screen on top of CaptureActivity and passes each decoded string to an
 * OpenLockPresenterImpl, which init creates and which calls back through the
 * OpenLockPresenter.View methods below. init reads apiUrl, bikeNo and bikeTabType from the
 * launching Intent and shows a manual-entry row. Scan errors show a dialog that is built when
 * first needed. Closing it asks the presenter to restart scanning, which comes back here as a
 * delayed preview restart, and regaining window focus schedules the same delay.
 */
package com.cytavel.bundlelibrary.business.scancode.autoscan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.scancode.CaptureActivity;
import com.cytavel.bundlelibrary.business.scancode.autoscan.presenter.OpenLockPresenter;
import com.cytavel.bundlelibrary.business.scancode.autoscan.presenter.OpenLockPresenterImpl;
import com.cytavel.bundlelibrary.util.SysUtils;
import com.cytavel.publicbundle.logger.Logger;

/**
 * 扫码开锁页面
 */
public class OpenLockActivity extends CaptureActivity implements OpenLockPresenter.View {

    private static final String TAG = "OpenLockActivity";

    private OpenLockPresenter presenter;

    private LinearLayout inputCodeLayout;
    private EasyBikeDialog errorDialog;

    private Handler previewHandler = new Handler(Looper.getMainLooper());
    private Runnable restartPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debugTagged(TAG, "restartPreview 111");
        }
    };

    /**
     * Removes any pending run before posting a new one, so repeated calls leave exactly one run
     * queued, 3000 ms after the latest call; two calls 1 s apart fire once, 4 s after the first.
     */
    private void delayRestartPreview() {
        Logger.debugTagged(TAG, "delayRestartPreview");
        previewHandler.removeCallbacks(restartPreviewRunnable);
        previewHandler.postDelayed(restartPreviewRunnable, 3000);
    }

    @Override
    protected void returnResult(String resultString) {
        presenter.handleScanResult(resultString);
    }

    @Override
    protected void init() {
        super.init();
        // The same activity is passed as Context and as View; building the presenter also
        // registers the light sensor and logs a page view.
        presenter = new OpenLockPresenterImpl(this, this);

        setPresenter(presenter);

        presenter.setTabType(receiverNo);
        String apiUrl = getIntent().getStringExtra("apiUrl");
        presenter.setApiUrl(apiUrl);
        final String bikeNo = getIntent().getStringExtra("bikeNo");
        presenter.setTabType(getIntent().getIntExtra("bikeTabType", 1));
        inputCodeLayout = (LinearLayout) findViewById(R.id.input_code_ll);
        inputCodeLayout.setVisibility(View.VISIBLE);
        inputCodeLayout.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // Returns early when DoubleTapCheck reports a double tap, so one quick double tap
                // opens the manual-input screen once.
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                presenter.openManualInput(bikeNo);
            }
        });
        findViewById(R.id.space_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAuthDialog() {
        Logger.debugTagged(TAG, "restartScan");
        delayRestartPreview();
    }

    @Override
    public void initBeep() {
        // The error dialog is built on the first call and reused; later calls only show it again.
        if (errorDialog == null) {
            (errorDialog = new EasyBikeDialog.Builder(this)
                    .setButtonType(2)
                    .setWidthRatio(0.8f)
                    .setCustomView(LayoutInflater.from(this).inflate(R.layout.view_scan_code_error_tips, null))
                    .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {

                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Every dismissal, by the button or otherwise, asks the presenter to
                            // resume scanning, which reaches showAuthDialog only while the
                            // activity is not finishing.
                            presenter.requestRestartScan();
                        }
                    });
        }
        // Prevents showing the dialog twice when several unreadable codes arrive in a row.
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void notifyNoBike() {
        // Reached when an e-bike code is scanned while GPS is off; the GPS prompt replaces ride
        // creation.
        SysUtils.showGpsDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus schedules nothing; each gain reschedules the 3 s restart through
        // delayRestartPreview.
        if (hasFocus) {
            delayRestartPreview();
        }
    }
}
