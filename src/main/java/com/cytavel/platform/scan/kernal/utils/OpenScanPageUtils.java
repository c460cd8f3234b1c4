/*
 * Static helpers that start a scan or unlock activity, copying values into intent extras under
 * fixed string keys. Each method builds an explicit intent, adds the scan id under "scan_id_k",
 * then the other values, and starts it from the given context. The receiving activity reads these
 * same key strings, so renaming one here stops that value from arriving without any error.
 */
package com.cytavel.platform.scan.kernal.utils;

import android.content.Context;
import android.content.Intent;

import com.cytavel.platform.scan.internal.autoscan.OpenLockActivity;
import com.cytavel.platform.scan.kernal.ScanCodeRequest;
import com.cytavel.platform.scan.v2.NewPlatformScanActivity;

public class OpenScanPageUtils {

    /**
     * Targets NewPlatformScanActivity and passes the input-code/light button and Bluetooth tip
     * flags, but no API URL or manual fields.
     */
    public static void openScanPage(Context context, ScanCodeRequest request, String id) {
        Intent openLock = new Intent(context, NewPlatformScanActivity.class);
        openLock.putExtra("scan_id_k", id);
        openLock.putExtra("bikeNo", request.getBikeNo());
        openLock.putExtra("scan_show_inputcode_and_light_button", request.isShowInputCodeAndLightButton());
        openLock.putExtra("scan_show_bluetooth_tip", request.isShowBluetoothTip());
        openLock.putExtra("isInstantResult", request.isInstantResult());
        openLock.putExtra("scan_code_tips_text", request.getScanCodeTipsText());
        context.startActivity(openLock);
    }

    /**
     * Same launch for any activity class the caller names; it sends apiUrl, the manual tip and the
     * manual path instead of the button and Bluetooth flags.
     */
    public static void openScanPageForClass(Context context, ScanCodeRequest request, String id, Class clz) {
        Intent openLock = new Intent(context, clz);
        openLock.putExtra("scan_id_k", id);
        openLock.putExtra("apiUrl", request.getApiUrl());
        openLock.putExtra("bikeNo", request.getBikeNo());
        openLock.putExtra("openlock_manual_tip", request.getOpenLockManualTip());
        openLock.putExtra("isInstantResult", request.isInstantResult());
        openLock.putExtra("manual.path", request.getManualPath());
        openLock.putExtra("scan_code_tips_text", request.getScanCodeTipsText());
        context.startActivity(openLock);
    }

    /**
     * Takes the values as separate arguments rather than from a request, launches
     * OpenLockActivity, and sends no tips text.
     */
    public static void openLockPage(Context context, String tip, String url, String bikeNo,
                                    boolean isInstant, String id) {
        Intent openLock = new Intent(context, OpenLockActivity.class);
        openLock.putExtra("scan_id_k", id);
        openLock.putExtra("apiUrl", url);
        openLock.putExtra("bikeNo", bikeNo);
        openLock.putExtra("openlock_manual_tip", tip);
        openLock.putExtra("isInstantResult", isInstant);
        context.startActivity(openLock);
    }
}
