package com.cytavel.rewardad.loader.request

import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.rewardad.ext.logWarn
import com.cytavel.rewardad.loader.result.SuccessResult

abstract class AdRequester : IOnAdRequestListener {

    /**
     * Template method: logs the request, then hands off to the subclass. Subclasses should call
     * this rather than doRequest so every request is logged.
     */
    fun startRequest(reqInfo: ReqInfo) {
        logInfo("DSP 开始请求 >> $reqInfo")
        doRequest(reqInfo)
    }

    abstract fun doRequest(reqInfo: ReqInfo)

    /**
     * 当sdk物料缓存成功后触发
     *
     * @param reqInfo 广告位信息
     */
    override fun onMaterialCached(reqInfo: ReqInfo) {
        logInfo("DSL 物料缓存完成 >> $reqInfo")
    }


    /**
     * 请求成功
     *
     * @param reqInfo 请求信息
     * @param successResult 请求成功的请求结果
     */
    override fun onRequestDspSuccess(reqInfo: ReqInfo, successResult: SuccessResult) {
        logInfo("DSP 请求成功 >> $reqInfo")
        // Success and failure both funnel into onRequestDspEnd, so subclasses overriding either
        // should call super to keep the end hook firing.
        onRequestDspEnd(reqInfo)
    }


    /**
     * 请求失败
     *
     * @param reqInfo 请求信息
     * @param code    请求失败的code
     * @param message 请求失败的原因
     */
    override fun onRequestDspFailed(reqInfo: ReqInfo, sdkType: SDKType, code: Int, message: String?) {
        logWarn("DSP 请求失败 >> $code : $message $reqInfo")
        onRequestDspEnd(reqInfo)
    }

    /**
     * 请求结束回调
     *
     * @param reqInfo 请求结束的请求信息
     */
    override fun onRequestDspEnd(reqInfo: ReqInfo) {
        logInfo("DSP 请求结束 >> $reqInfo")
    }
}
