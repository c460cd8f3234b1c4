/*
 * Shared string keys and int request codes for the scan module, passed through Intents and Bundles
 * between scan screens and callers.
 */
package com.cytavel.platform.scan.kernal.bean;

public class ScanConst {

    /**
     * ScanTask.startWithIntent stores the task id under this extra key; it is the same id that
     * ScanManager.getTask and ScanResultHandler take.
     */
    public static final String scanIdKey = "scan_id_k";
    public static final int requestCodeScan = 0x0001;
    public static final int requestCodeManual = 0x1010;

    public static final String openLockManualTip = "openlock_manual_tip";
    public static final String apiUrl = "apiUrl";
    public static final String bikeNo = "bikeNo";
    public static final String isInstantResult = "isInstantResult";

    public static final String scanCodeTipsText = "scan_code_tips_text";
    public static final String scanShowInputcodeAndLightButton = "scan_show_inputcode_and_light_button";
    public static final String scanShowBluetoothTip = "scan_show_bluetooth_tip";
    public static final String broadcastFinishScanAction = "broadcase_finish_scan_action";

    public static final String resultData = "result.data";
    public static final String manualPath = "manual.path";

}
