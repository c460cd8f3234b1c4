/*
 * Mutable holder for an HTTP template's configuration; every field is nullable except autoRefresh,
 * which defaults to false, and HttpTemplateResult reads module, showLoading and autoRefresh from
 * it.
 */
package com.cytavel.magiccube.v2.template.config

class HttpConfigTemplateResult {
    var successTemplate: String? = null

    var syncDataTemplate: HashMap<String, Any>? = null

    var module: String? = null

    var autoRefresh = false

    var showLoading: String? = null

    var successToast: String? = null

    var failToast: String? = null

    var hintText: String? = null

    var subtitle: String? = null

    override fun toString(): String {
        return "HttpConfigTemplateResult(hasSuccessTemplate=$successTemplate, syncDataTemplate=$syncDataTemplate, aModule=$module, autoRefresh=$autoRefresh, showLoading=$showLoading, sToast=$successToast, fToast=$failToast)"
    }
}
