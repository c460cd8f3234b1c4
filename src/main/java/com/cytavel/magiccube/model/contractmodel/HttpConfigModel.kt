/*
 * Stores raw settings for an HTTP request that can still be resolved against a template, and turns
 * them into an HttpConfigTemplateResult. fromTemplate passes each string setting through the
 * template's getSafeMap and copies the converted value into the result. A null model gives back a
 * result with only its default values.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.v2.template.Template
import com.cytavel.magiccube.v2.template.config.HttpConfigTemplateResult

open class HttpConfigModel {

    /**
     * HttpModel.hasValidHttp requires this value to be non-blank.
     */
    var aModule: String? = null

    // Represents whether to automatically refresh after issuing an http
    // 表示发起 http 之后是否自动刷新
    var autoRefresh: String? = null

    // 请求期间是否展示loading
    var showLoading: String? = null

    // Synchronization http data to a specified location
    // 同步 http 数据到指定位置
    var syncDatas: HashMap<String, Any>? = null

    // 判断是否成功
    var succJudge:String? = null

    // 成功Toast文案
    var succToast:String? = null

    // 成功路由
    var succRouter:String? = null

    // 失败Toast文案
    var failToast:String? = null

    // 失败路由
    var failRouter:String? = null

    companion object{
        fun fromTemplate(template: Template, httpConfigModel: HttpConfigModel?): HttpConfigTemplateResult{
            val httpConfigTemplateResult = HttpConfigTemplateResult()
            if (httpConfigModel != null){
                httpConfigTemplateResult.module = template.getSafeMap(httpConfigModel.aModule).asString()
                // autoRefresh is set only when asBoolean gives a non-null value, so in any other
                // case the result keeps its own default.
                template.getSafeMap(httpConfigModel.autoRefresh).asBoolean()?.let {
                    httpConfigTemplateResult.autoRefresh = it
                }
                httpConfigTemplateResult.showLoading = template.getSafeMap(httpConfigModel.showLoading).asString()
                httpConfigTemplateResult.successToast = template.getSafeMap(httpConfigModel.succToast).asString()
                httpConfigTemplateResult.failToast = template.getSafeMap(httpConfigModel.failToast).asString()
                httpConfigTemplateResult.hintText = template.getSafeMap(httpConfigModel.succRouter).asString()
                httpConfigTemplateResult.subtitle = template.getSafeMap(httpConfigModel.failRouter).asString()
                // succJudge and syncDatas are handed over as raw values, without going through the
                // template.
                httpConfigTemplateResult.successTemplate = httpConfigModel.succJudge
                httpConfigTemplateResult.syncDataTemplate = httpConfigModel.syncDatas
            }
            return httpConfigTemplateResult
        }
    }

    /**
     * Lists every field except succRouter and failRouter.
     */
    override fun toString(): String {
        return "HttpConfigModel(aModule=$aModule, autoRefresh=$autoRefresh, showLoading=$showLoading, syncDatas=$syncDatas, succJudge=$succJudge, succToast=$succToast, failToast=$failToast)"
    }
}
