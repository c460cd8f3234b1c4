/*
 * Represents one scan session: a random id, the business types and the int kind it accepts, and
 * the bike number and result receiver to use. Each start method records the receiver and bike
 * number, then opens a page carrying the task id. ScanResultHandler uses that id to find the task
 * again, which only works if the task was registered with ScanManager.registerTask. supportsType
 * and matchesType decide whether the task's own receiver takes a result before any registered
 * observer.
 */
package com.cytavel.platform.scan.kernal.manager;

import android.content.Context;
import android.content.Intent;

import com.cytavel.platform.scan.internal.autoscan.AbsOpenLockActivity;
import com.cytavel.platform.scan.kernal.ScanCodeRequest;
import com.cytavel.platform.scan.kernal.bean.ScanConst;
import com.cytavel.platform.scan.kernal.custom.ScanCustomViewProvider;
import com.cytavel.platform.scan.kernal.result.ScanResultService;
import com.cytavel.platform.scan.kernal.utils.OpenScanPageUtils;

import java.util.UUID;

public class ScanTask {

    /**
     * 自定义扫码页面的视图提供者
     */
    public ScanCustomViewProvider customViewProvider;
    /**
     * 支持的业务类型
     */
    private final String[] supportedTypes;

    /**
     * 扫码的expectedType类型
     */
    private final int expectedType;

    /**
     * 本次扫码任务的标识
     */
    private String taskId;

    /**
     * 表示本次扫码的业务车号
     */
    private String bikeNo;

    /**
     * 返回扫码结果
     */
    private ScanResultService resultService;

    public ScanTask(String[] supportedTypes, int expectedType) {
        // A random UUID with its four dashes stripped leaves 32 hex characters, used as the key in
        // ScanManager's task table.
        taskId = UUID.randomUUID().toString().replace("-", "");
        this.supportedTypes = supportedTypes;
        this.expectedType = expectedType;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * A null intent returns before anything is stored, so the receiver and bike number keep their
     * earlier values. The id extra has to be written before startActivity, because the intent is
     * sent at that call.
     */
    public void startWithIntent(Context context, Intent intent, String bikeNo, ScanResultService scanResultService) {
        if (intent == null) return;
        /**
         * 设置扫码的标识
         */
        intent.putExtra(ScanConst.scanIdKey, taskId);
        this.resultService = scanResultService;
        this.bikeNo = bikeNo;
        context.startActivity(intent);
    }

    /**
     * This is the only start path that copies the custom view provider from the request; the other
     * paths leave customViewProvider as it was.
     */
    public void startScan(Context context, ScanCodeRequest request) {
        this.resultService = request.getResultService();
        this.bikeNo = request.getBikeNo();
        this.customViewProvider = request.getCustomViewProvider();
        OpenScanPageUtils.openScanPage(context, request, taskId);
    }

    /**
     * Same as startScan, but opens the given lock activity class and leaves customViewProvider
     * untouched.
     */
    public <T extends AbsOpenLockActivity> void startScanWithActivity(
            Context context,
            ScanCodeRequest request,
            Class<T> activityClass
    ) {
        this.resultService = request.getResultService();
        this.bikeNo = request.getBikeNo();
        OpenScanPageUtils.openScanPageForClass(context, request, taskId, activityClass);
    }

    /**
     * 不带自定义view样式的扫码
     *
     * @param context        上下文
     * @param apiUrl         apiurl
     * @param bikeNo         车号
     * @param scanCodeList   支持的扫码类型
     * @param isSingleResult 是否即时结果回调
     */
    public void startScanWithParams(
            Context context,
            String apiUrl,
            String openLockManualTip,
            String scanCodeList,
            String bikeNo,
            boolean isSingleResult,
            ScanResultService scanResultService) {
        // Stores the receiver and bike number, then opens the lock page with the task id instead
        // of a scan page.
        this.resultService = scanResultService;
        this.bikeNo = bikeNo;
        OpenScanPageUtils.openLockPage(context, openLockManualTip, apiUrl, bikeNo, isSingleResult, taskId);
    }

    /**
     * 配置请求参数
     *
     * @param scanCodeRequest 请求参数
     */
    public void bindRequest(ScanCodeRequest scanCodeRequest) {
        // Sets the receiver and bike number without opening any page.
        this.resultService = scanCodeRequest.getResultService();
        this.bikeNo = scanCodeRequest.getBikeNo();
    }

    /**
     * 扫码结果是否符合expectedType类型
     */
    public boolean matchesType(int bikeType) {
        // Exact int equality against the kind given at construction; ScanResultHandler passes
        // CheckBikeNo's bike type here.
        return bikeType == expectedType;
    }

    /**
     * 扫码结果是否符合业务类型的标记
     */
    public boolean supportsType(String tag) {
        // Case-insensitive match of tag against each supported type, and a null list gives false.
        // For example, supported {"ofo"} with tag "OFO" gives true. A null tag or a null element
        // throws once the list is non-empty.
        if (supportedTypes != null) {
            for (String type : supportedTypes) {
                if (type.toLowerCase().equalsIgnoreCase(tag.toLowerCase())) return true;
            }
        }
        return false;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public ScanResultService getResultService() {
        return resultService;
    }

}
