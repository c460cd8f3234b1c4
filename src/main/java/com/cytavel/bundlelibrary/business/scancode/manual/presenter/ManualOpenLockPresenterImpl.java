/*
 * Drives the manual unlock screen. From construction until onDestroy it listens to system
 * Bluetooth state broadcasts and mirrors them into the view's state. It also maps Bluetooth-enable
 * and loading-screen activity results onto view states. On startUnlock it either launches a
 * loading activity in Bluetooth open mode or falls back to the inherited remote ride-create
 * request. startBikeCreate should run before startUnlock, since it stores the bike number that
 * both branches send. Results go back to the caller through setResult and finish.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytavel.bundlelibrary.business.scancode.presenter.BaseOpenLockPresenterImpl;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.BikeCreateFinishResult;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.CreateFinishResult;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.BroadcastUtils;
import com.cytavel.publicbundle.logger.Logger;

/**
 * 手动开锁页开锁逻辑
 */

public class ManualOpenLockPresenterImpl extends BaseOpenLockPresenterImpl implements ManualOpenLockPresenter {
    /**
     * Same view object the base class holds, typed as the manual-screen view; it is nulled in
     * onDestroy, so no method that touches it may run after that.
     */
    private ManualOpenLockPresenter.View view2;
    private String bikeNoOverride;
    /**
     * Set only by setBlueOpenMode below; read by startUnlock and by the STATE_OFF branch of the
     * receiver.
     */
    private boolean blueMode;

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("onReceive---------");
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches none of the cases and falls to
                    // default.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            // Bluetooth turning off only downgrades the view when open mode is on
                            // and the view currently shows Bluetooth on; other states are left as
                            // they are.
                            if (blueMode && view2.getState() == STATE_BLUETOOTH_ON) {
                                view2.setState(STATE_BLUETOOTH_DENIED);
                            }
                            Logger.debug("onReceive---------STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.debug("onReceive---------STATE_ON");
                            // Only a denied state is promoted, so an idle or failed view is not
                            // disturbed when Bluetooth comes on.
                            if (view2.getState() == STATE_BLUETOOTH_DENIED) {
                                view2.setState(STATE_BLUETOOTH_ON);
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            // Unlike STATE_ON, this sets Bluetooth on whatever the current state
                            // is, so a following STATE_ON broadcast finds nothing to change.
                            view2.setState(STATE_BLUETOOTH_ON);
                            Logger.debug("onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.debug("onReceive---------STATE_TURNING_OFF");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ManualOpenLockPresenterImpl(Context context, ManualOpenLockPresenter.View view) {
        super(context, view);
        this.view2 = view;
        
        // The receiver is registered at construction and stays registered until onDestroy removes
        // it.
        IntentFilter f = new IntentFilter();
        f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        BroadcastUtils.registerReceiver(context, bluetoothReceiver, f);
        
        UbtUtil.addPageView(
                "APP_手动开锁页",
                "",
                null
        );
    }

    @Override
    public void resetView() {
        view2.setState(STATE_IDLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handles REQUEST_EBIKE_RESULT first; the cases below react only to this class's
        // own request codes.
        super.onActivityResult(requestCode, resultCode, data);

        Logger.errorTagged("bluetooth\u00a0open\u00a0mode\u00a0:", "ManualOpenLockPresenterImpl onActivityResult");
        
        switch (requestCode) {
            // Result of the system Bluetooth enable prompt: RESULT_OK shows Bluetooth on, and any
            // other code, cancel included, shows denied; each outcome is logged as a click event.
            case REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    view2.setState(STATE_BLUETOOTH_ON);
                    UbtUtil.addClickBtn(
                            "APP_提示打开蓝牙弹窗",
                            "APP_安卓_允许蓝牙权限",
                            "单车",
                            null);
                } else {
                    UbtUtil.addClickBtn(
                            "APP_提示打开蓝牙弹窗",
                            "APP_安卓_拒绝蓝牙权限",
                            "单车",
                            null);
                    view2.setState(STATE_BLUETOOTH_DENIED);
                }
                break;
            // Return from the loading activity launched by startUnlock in open mode. The view's
            // electric-park step is finished whatever the result, and only RESULT_OK builds a
            // finished, successful result for the stored bikeNo.
            case REQUEST_LOADING:
                view2.finishElectricPark();
                if (resultCode == Activity.RESULT_OK) {
                    onCreateFinished(BikeCreateFinishResult.builder()
                            .bikeNo(bikeNo)
                            .businessType(1)
                            .isFinish(true)
                            .success(true)
                            .build());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty here, so unfinished remote ride-create responses and the REQUEST_LOADING result cause
     * no further action.
     */
    @Override
    public void onCreateFinished(CreateFinishResult createFinishResult) {
    }

    @Override
    public void startBikeCreate(String bikeNo) {
        // Stores into the inherited bikeNo, which startUnlock and finishRide later read; no
        // request is sent yet.
        this.bikeNo = bikeNo;
        view2.showLoading();
    }

    @Override
    public void finishElectricPark() {
        // Returns to the caller with isElectricPark set to true, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("isElectricPark", true);
        view2.setResult(Activity.RESULT_OK, intent);
        view2.finish();
    }

    @Override
    public void setPendingBikeNo(String bikeNo) {
        bikeNoOverride = bikeNo;
    }

    /**
     * Overrides the base setter, so the inherited blueOpenMode field is not updated; only blueMode
     * governs this class.
     */
    public void setBlueOpenMode(boolean blueMode) {
        this.blueMode = blueMode;
    }

    @Override
    public void finishRide() {
        // Packs finish=true and the current bikeNo into the result so the caller knows which ride
        // ended; the base class reaches this when a ride-create response is finished or empty.
        Intent intent = new Intent();
        intent.putExtra("finish", true);
        intent.putExtra("bikeNo", bikeNo);
        view2.setResult(Activity.RESULT_OK, intent);
        view2.finish();
    }
    
    @Override
    public void startUnlock() {
        // blueMode is set through setBlueOpenMode and defaults to false, so the ride-create
        // branch runs unless Bluetooth open mode was enabled.
        if (blueMode) {
            Intent intent = new Intent();
            // The target is started by a class-name string, so an activity of that name must exist
            // in the app; the request code routes its result to the REQUEST_LOADING case.
            intent.setClassName(context, "com.cytavel.bike.business.openlock.loading.BikeOpenLockLoadingActivity");
            intent.putExtra("ride_create_model", MODE_RIDE_CREATE);
            intent.putExtra("bikeNo", bikeNo);
            intent.putExtra("isBlueOpenMode", true);
            // With a non-Activity context nothing is launched, yet the view is still told to
            // finish the electric park below.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_LOADING);
            }
        } else {
            requestRideCreate(bikeNo, MODE_RIDE_CREATE);
        }
        // Runs after either branch; in the ride-create branch the remote request is asynchronous,
        // so this runs before its response arrives.
        view2.finishElectricPark();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the view reference is dropped and the receiver registered
        // in the constructor is removed.
        super.onDestroy();
        view2 = null;
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
        }
    }
}
