/*
 * Pairs request params with an HttpConfigTemplateResult and exposes null-safe derived values that
 * fall back to empty strings or false.
 */
package com.cytavel.magiccube.v2.template.config

class HttpTemplateResult {

    var params: HashMap<String, Any>? = null

    var config: HttpConfigTemplateResult? = null

    override fun toString(): String =
        "HttpTemplateResult(params=$params, config=$config)"


    /**
     * Also false when the "action" param is not a String, for example an Int, because the safe
     * cast then yields an empty string.
     */
    val isReady: Boolean
        get() = action.isNotEmpty() && module.isNotEmpty()

    val action: String
        get() = params?.get("action") as? String ?: ""


    val module: String
        get() = config?.module ?: ""


    val showLoading: String?
        get() = config?.showLoading

    val isAutoRefresh: Boolean
        get() = config?.autoRefresh ?: false
}
