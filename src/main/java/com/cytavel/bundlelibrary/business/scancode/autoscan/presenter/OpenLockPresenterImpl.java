/*
 * Decides what a scanned code or a returned child screen means for unlocking, then tells the view
 * to return a bike number, create a ride, prompt for GPS or Bluetooth, or show an error.
 * handleScanResult sets the shared isEBike and pendingFlag state before finishWithBikeNo packs it
 * into the result Intent. Child screens come back to onActivityResult under request code 1000 for
 * manual input, 1001 for the Bluetooth loading screen and 21 for the Bluetooth prompt. A
 * light-sensor listener registered in the constructor turns the flashlight on in the dark until
 * onDestroy unregisters it.
 */
package com.cytavel.bundlelibrary.business.scancode.autoscan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.scancode.helper.QRCodeParseError;
import com.cytavel.bundlelibrary.business.scancode.helper.RideHelper;
import com.cytavel.bundlelibrary.business.scancode.manual.ManualOpenLockActivity;
import com.cytavel.bundlelibrary.business.scancode.presenter.BaseOpenLockPresenterImpl;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.BikeCreateFinishResult;
import com.cytavel.bundlelibrary.business.scancode.presenter.model.CreateFinishResult;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.SystemUtils;

import java.util.HashMap;

public class OpenLockPresenterImpl extends BaseOpenLockPresenterImpl implements OpenLockPresenter {

    private static final String TAG = "OpenLockPresenterImpl";
    private static final int REQUEST_CODE_MANUAL = 1000;
    private OpenLockPresenter.View openLockView;

    /**
     * 接口基础路径
     */
    private String apiUrl = "";

    private SensorManager sensorManager;
    /**
     * Set once the flashlight is confirmed on, after which darkness no longer calls setFlashlight;
     * nothing in this class resets it.
     */
    private boolean lightTipShown;
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isDestroy()) {
                return;
            }
            float lux = event.values[0];
            if (!lightTipShown) {
                // Example: a reading of 8 lux calls setFlashlight(true); if getFlashOn then
                // reports false the flag stays unset and the next reading at or under 10 tries
                // again, while 10.5 lux does nothing.
                if (lux <= 10) {
                    openLockView.setFlashlight(true);
                    if (openLockView.getFlashOn()) {
                        lightTipShown = true;
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public OpenLockPresenterImpl(Context context, OpenLockPresenter.View view) {
        super(context, view);
        this.openLockView = view;
        registerLightSensor();
        UbtUtil.addPageView("APP_扫码开锁页", "", null);
    }


    private void registerLightSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(lightSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Opens the loading screen by class name with Bluetooth open mode on; it starts only when
     * context is an Activity, and its result returns under request code 1001.
     */
    private void startBleOpenLoading(String bikeNo) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.cytavel.bike.business.openlock.loading.BikeOpenLockLoadingActivity");
        intent.putExtra("ride_create_model", 0);
        intent.putExtra("bikeNo",bikeNo);
        intent.putExtra("isBlueOpenMode",true);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1001);
        }
    }

    /**
     * Reads isEBike and pendingFlag as they stand, so callers set them first.
     */
    private void finishWithBikeNo(String bikeNo) {
        Intent intent = new Intent();
        intent.putExtra("bikeNo", bikeNo);
        intent.putExtra("isElectricBike", isEBike);
        intent.putExtra("isEVehicleBike", pendingFlag);
        openLockView.setResult(Activity.RESULT_OK, intent);
        openLockView.finish();
    }

    @Override
    public void requestRestartScan() {
        // Does nothing once onDestroy has cleared the view or the activity is finishing.
        if (openLockView!=null && !openLockView.isFinishing()){
            openLockView.showAuthDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.errorTagged("bluetooth\u00a0open\u00a0mode\u00a0:","OpenLockPresenterImpl onActivityResult");
          // The Bluetooth prompt is handled before the RESULT_OK check, so a refusal still shows
          // the BLE-only message.
          if (requestCode == 21){
            if (resultCode != Activity.RESULT_OK){
                openLockView.showMessage(getString(R.string.info_the_bike_only_support_ble));
                UbtUtil.addClickBtn("APP_提示打开蓝牙弹窗", "APP_安卓_拒绝蓝牙权限", "单车", null);
            }else{
                UbtUtil.addClickBtn("APP_提示打开蓝牙弹窗", "APP_安卓_允许蓝牙权限", "单车", null);
                startBleOpenLoading(bikeNo);
            }
        }else {
            // Every other request code ignores results that are not RESULT_OK.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (requestCode == 1001) {
                // A bike unlocked through the Bluetooth loading screen is reported as
                // non-electric, whatever the scan had set.
                isEBike = false;
                String bikeNo = data.getStringExtra("bikeNo");
                finishWithBikeNo(bikeNo);
            } else if (requestCode == REQUEST_CODE_MANUAL) {
                if (data == null) {
                    finishRide();
                    return;
                }
                boolean electricPark = data.getBooleanExtra("isElectricPark", false);
                if (electricPark) {
                    finishElectricPark();
                } else {
                    // finish defaults to true, so a result without the flag also closes the
                    // screen; only an explicit false returns the bike number with flags copied
                    // from the child's result.
                    boolean finish = data.getBooleanExtra("finish", true);
                    if (finish) {
                        finishRide();
                    } else {
                        isEBike = data.getBooleanExtra("isElectricBike", false);
                        pendingFlag = data.getBooleanExtra("isEVehicleBike", false);
                        String bikeNo = data.getStringExtra("bikeNo");
                        finishWithBikeNo(bikeNo);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateFinished(CreateFinishResult result) {
        if (result.isSuccess()) {
            finishWithBikeNo(result.getBikeNo());
        } else {
            // Business type 1 results are cast to BikeCreateFinishResult; subCode -1 opens the
            // Bluetooth loading screen, and every failure then asks the view to resume scanning.
            if (result.getBusinessType() == 1) {
                int subCode = ((BikeCreateFinishResult) result).getSubCode();
                if (subCode == -1) {
                    startBleOpenLoading(bikeNo);
                }
            }
            requestRestartScan();
        }
    }

    @Override
    public void handleScanResult(String originUrl) {
        try {
            final String bikeNo = RideHelper.a(originUrl);
            if (RideHelper.b(originUrl)) {
                isEBike = true;
            } else {
                isEBike = false;
            }
            pendingFlag = RideHelper.c(originUrl);
            // Bluetooth open mode and pendingFlag both return the number directly without creating
            // a ride here.
            if (blueOpenMode) {
                finishWithBikeNo(bikeNo);
            } else if (pendingFlag) {
                finishWithBikeNo(bikeNo);
            } else {
                // Only e-bikes need GPS; with isEBike false the check is skipped and a ride is
                // created.
                if (isEBike && !SystemUtils.isGpsEnabled(context)) {
                    openLockView.notifyNoBike();
                } else {
                    requestRideCreate(bikeNo,0);
                }
            }
        } catch (QRCodeParseError ex) {
            // An unparsable code is logged as a page view and shown through the view's error
            // dialog instead of propagating.
            HashMap<String, String> map = new HashMap<>();
            map.put("flagType", getString(R.string.qrcode_parse_error_content));
            map.put("flagValue", originUrl);
            UbtUtil.addPageView("APP_非哈啰二维码弹窗", "扫码", null);
            openLockView.initBeep();
        }
    }

    @Override
    public void finishElectricPark() {
        Intent intent = new Intent();
        intent.putExtra("isElectricPark", true);
        openLockView.setResult(Activity.RESULT_OK, intent);
        openLockView.finish();
    }

    @Override
    public void openManualInput(String bikeNo) {
        UbtUtil.addClickBtn("APP_扫码开锁页", "APP_输入编码开锁", "", null);
        // In Bluetooth mode the manual screen opens without a bike number; otherwise the given
        // bikeNo is forwarded along with apiUrl.
        if (blueOpenMode) {
            ManualOpenLockActivity.startWithReceiverFlag((Activity) context, true, REQUEST_CODE_MANUAL, apiUrl);
        } else {
            ManualOpenLockActivity.startWithBikeNo((Activity) context,
                    REQUEST_CODE_MANUAL, bikeNo, apiUrl);
        }
    }

    @Override
    public void finishRide() {
        openLockView.finish();
    }

    @Override
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops light events; clearing openLockView makes requestRestartScan do
        // nothing from then on.
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        openLockView = null;
    }

}
