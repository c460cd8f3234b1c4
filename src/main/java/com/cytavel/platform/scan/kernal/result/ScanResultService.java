package com.cytavel.platform.scan.kernal.result;

import com.cytavel.platform.scan.kernal.intes.IAutoScanView;
import com.cytavel.platform.scan.kernal.intes.IManualScanView;

/**
 * 扫码结果的接收器
 */
public abstract class ScanResultService {

    /**
     * 手动扫码回调
     *
     * @param isOperateSuccess   是否成功，根据车辆状态判断
     * @param bikeNo             车号
     * @param supposedBikeType   车辆类型
     * @param scanView           可以处理的对象 Activity、FT
     * @param isExpired          CheckBikeNo 的 missBike 状态
     * @param supportFragmentApi 是否由匹配的任务处理
     */
    public abstract void handleManualScan(boolean isOperateSuccess,
                                          String bikeNo,
                                          int supposedBikeType,
                                          IManualScanView scanView,
                                          boolean isExpired,
                                          boolean supportFragmentApi);

    /**
     * 扫码回调
     *
     * @param isOperateSuccess   是否成功
     * @param bikeNo             扫码车号
     * @param businesstype       业务类型
     * @param scanView           可以处理的对象 Activity、FT
     * @param supportFragmentApi 是否由匹配的任务处理
     */
    public abstract void handleAutoScan(boolean isOperateSuccess,
                                        String bikeNo,
                                        String businesstype,
                                        IAutoScanView scanView,
                                        boolean supportFragmentApi);
}
