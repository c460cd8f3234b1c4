/*
 * Scan-to-unlock screen base that reads its settings from the launching Intent's extras and leaves
 * the concrete views to subclasses through abstract hooks. init runs the scanner setup in the
 * parent first, then the subclass's view binding, the finish-broadcast registration, extra parsing
 * and presenter creation. A manual-entry action hands the bike number, API URL, instant flag and
 * scan id to OpenLockPresenterImpl. The screen closes when a local "broadcase_finish_scan_action"
 * broadcast arrives or when request 1 returns RESULT_OK.
 */
package com.cytavel.platform.scan.internal.autoscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.platform.scan.internal.autoscan.base.BaseScanActivity;
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenter;
import com.cytavel.platform.scan.internal.autoscan.presenter.OpenLockPresenterImpl;

public abstract class AbsOpenLockActivity extends BaseScanActivity implements OpenLockPresenter.View {

    private static final String              TAG3              = "AbsOpenLockActivity";

    /**
     * Registered in init and unregistered in onDestroy; it receives only the local finish-scan
     * broadcast.
     */
    private              LocalResultReceiver resultReceiver;

    /**
     * Overwritten from the "apiUrl" extra in init, so it can become null; an empty or null value
     * hides the manual input entry.
     */
    protected            String              apiUrl            = "";
    protected            String              bikeNo            = "";              //单车编号

    private              String              manualTip         = "";
    private String scanCodeTips = "";

    /**
     * LocalBroadcastManager confines the finish action to broadcasts sent inside this app process.
     */
    protected void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcase_finish_scan_action");
        resultReceiver = new LocalResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
    }

    protected abstract void setInputCodeLabel(String text);

    @Override
    public void onToggleLight(boolean enable) {
        // Called by the scan view's toggle-light listener, so the subclass's torch button reflects
        // the real light state.
        updateFlashlightState(enable);
    }

    @Override
    protected int getCustomLayoutId() {
        // BaseScanActivity.inflateCustomView inflates this id into its custom container during
        // super.init, which is why subclass views exist only after that call.
        return getLayoutId();
    }

    protected abstract void updateFlashlightState(boolean enable);

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract void showInputCodeEntry();

    protected abstract void hideInputCodeEntry();

    @Override
    protected String getScanId() {

        // Same extra key that startManualUnlock reads; BaseScanActivity caches this value once in
        // init.
        return getIntent().getStringExtra("scan_id_k");
    }

    protected void onFlashlightClick() {
        toggleTorch();
    }

    protected void startManualUnlock() {
        // The torch is switched off before leaving for manual unlock, so the camera light does not
        // stay on behind the next screen.
        if (isTorchOn()) {
            setTorchEnabled(false);
        }
        String scanId = getIntent().getStringExtra("scan_id_k");
        // A missing "isInstantResult" extra defaults to false.
        boolean isInstantResult = getIntent().getBooleanExtra("isInstantResult", false);
        // presenter is set in init and cleared in onDestroy, so this path assumes the activity is
        // between those two calls.
        presenter.openLock(bikeNo, apiUrl, isInstantResult, scanId);
    }

    protected OpenLockPresenterImpl presenter;

    @Override
    protected void init() {
        // super.init must run first: it finds the scan view and inflates the subclass layout, and
        // initViews looks up views inside that layout.
        super.init();
        initViews();
        registerResultReceiver();

        apiUrl = getIntent().getStringExtra("apiUrl");
        bikeNo = getIntent().getStringExtra("bikeNo");
        manualTip = getIntent().getStringExtra("openlock_manual_tip");
        scanCodeTips = getIntent().getStringExtra("scan_code_tips_text");
        String manualPath = getIntent().getStringExtra("manual.path");

        // TextUtils.isEmpty treats null and "" alike, so a missing "apiUrl" extra hides the manual
        // entry just as an empty one does.
        if (TextUtils.isEmpty(apiUrl)) {
            hideInputCodeEntry();
        } else {
            showInputCodeEntry();
        }
        // Falls back to the title_manual_open_title string when no "openlock_manual_tip" extra is
        // given.
        setInputCodeLabel(TextUtils.isEmpty(manualTip) ? getString(R.string.title_manual_open_title) : manualTip);
        // The viewfinder label is only replaced when tips text is present; otherwise the scan view
        // keeps its default label.
        if(!TextUtils.isEmpty(scanCodeTips)) {
            showViewfinderLabel(scanCodeTips);
        }


        presenter = new OpenLockPresenterImpl(this, this);
        // The "manual.path" extra, possibly null, is handed to the presenter as its route URL
        // before the presenter is registered.
        presenter.setRouteUrl(manualPath);
        setPresenter(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK closes the screen; a cancel or any other request
        // leaves the scanner open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        // Pairs with registerResultReceiver in init; the presenter is torn down before the parent
        // stops the scan view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume resumes scanning first; the torch UI is then synced with the actual light
        // state, and any exception is reported as a "scan_exception" UBT event carrying its
        // message rather than crashing the resume.
        try {
            updateFlashlightState(isTorchOn());
        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("AbsOpenLock>onResume" + e.getMessage(), "scan_exception"));
        }
    }


    /**
     * 收到扫码结束广播后携带结果关闭页面
     */
    private class LocalResultReceiver extends BroadcastReceiver {

        /**
         * Passes the optional "result.data" bundle to initData, which sets RESULT_OK with that
         * bundle only when it is non-null and finishes the activity either way.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = null;
            if (intent != null) {
                boolean hasData = intent.hasExtra("result.data");
                if (hasData) {
                    data = intent.getBundleExtra("result.data");
                }
            }
            initData(data);
        }
    }

}
