package com.cytavel.platform.scan.kernal;

import com.cytavel.platform.scan.kernal.custom.ScanCustomViewProvider;
import com.cytavel.platform.scan.kernal.result.ScanResultService;

/**
 * What a business asks of one scan: who gets the result, the bike number it expects, and how the
 * scan screen looks (hint text, input-code and light buttons, bluetooth tip, top-right view, the
 * unlock options of the old screen). The setters chain.
 */
public class ScanCodeRequest {

    private ScanResultService resultService;
    private String bikeNo;
    private ScanCustomViewProvider customViewProvider;
    private boolean showInputCodeAndLightButton = true;
    private boolean showBluetoothTip = true;
    private boolean instantResult;
    private String scanCodeTipsText;
    private String apiUrl;
    private String openLockManualTip;
    private String manualPath;

    public ScanResultService getResultService() {
        return resultService;
    }

    public ScanCodeRequest setResultService(ScanResultService resultService) {
        this.resultService = resultService;
        return this;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public ScanCodeRequest setBikeNo(String bikeNo) {
        this.bikeNo = bikeNo;
        return this;
    }

    public ScanCustomViewProvider getCustomViewProvider() {
        return customViewProvider;
    }

    public ScanCodeRequest setCustomViewProvider(ScanCustomViewProvider customViewProvider) {
        this.customViewProvider = customViewProvider;
        return this;
    }

    public boolean isShowInputCodeAndLightButton() {
        return showInputCodeAndLightButton;
    }

    public ScanCodeRequest setShowInputCodeAndLightButton(boolean show) {
        this.showInputCodeAndLightButton = show;
        return this;
    }

    public boolean isShowBluetoothTip() {
        return showBluetoothTip;
    }

    public ScanCodeRequest setShowBluetoothTip(boolean show) {
        this.showBluetoothTip = show;
        return this;
    }

    /** True: the result goes back to the business at once instead of through the unlock flow. */
    public boolean isInstantResult() {
        return instantResult;
    }

    public ScanCodeRequest setInstantResult(boolean instantResult) {
        this.instantResult = instantResult;
        return this;
    }

    public String getScanCodeTipsText() {
        return scanCodeTipsText;
    }

    public ScanCodeRequest setScanCodeTipsText(String scanCodeTipsText) {
        this.scanCodeTipsText = scanCodeTipsText;
        return this;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public ScanCodeRequest setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public String getOpenLockManualTip() {
        return openLockManualTip;
    }

    public ScanCodeRequest setOpenLockManualTip(String openLockManualTip) {
        this.openLockManualTip = openLockManualTip;
        return this;
    }

    public String getManualPath() {
        return manualPath;
    }

    public ScanCodeRequest setManualPath(String manualPath) {
        this.manualPath = manualPath;
        return this;
    }
}
