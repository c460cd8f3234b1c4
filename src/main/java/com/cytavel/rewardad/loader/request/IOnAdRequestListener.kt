package com.cytavel.rewardad.loader.request

import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.loader.result.SuccessResult

/**
 * A request ends through onRequestDspFailed or onRequestDspSuccess; the base requester then calls
 * onRequestDspEnd from either path.
 */
interface IOnAdRequestListener {
    /**
     * DSL 物料缓存完成后触发
     */
    fun onMaterialCached(reqInfo: ReqInfo)

    /**
     * DSP 请求失败
     *
     * @param reqInfo   请求信息
     * @param code      请求Code
     * @param message   请求信息
     */
    fun onRequestDspFailed(reqInfo: ReqInfo, sdkType: SDKType, code: Int, message: String? = "")

    /**
     * DSP 请求成功
     *
     * @param reqInfo 请求信息
     * @param successResult 成功结果
     */
    fun onRequestDspSuccess(reqInfo: ReqInfo, successResult: SuccessResult)

    /**
     * DSP 请求结束
     *
     * @param reqInfo 请求信息
     */
    fun onRequestDspEnd(reqInfo: ReqInfo)
}
