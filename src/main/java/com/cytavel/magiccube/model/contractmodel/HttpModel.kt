/*
 * Describes an HTTP request as a params map plus an optional config, and resolves both against a
 * template into an HttpTemplateResult. A request counts as valid only when params holds a
 * non-blank String under "action" and the config has a non-blank module.
 */
package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.v2.template.Template
import com.cytavel.magiccube.v2.template.config.HttpTemplateResult

open class HttpModel {

    var config: HttpConfigModel? = null
    var params:HashMap<String, Any>? = null

    /**
     * An action value that is not a String gives null.
     */
    fun findAction() = params?.get("action") as? String

    fun findModule() = config?.aModule

    fun hasValidHttp(): Boolean {
        return !findAction().isNullOrBlank() && !findModule().isNullOrBlank()
    }

    companion object{
        fun fromTemplate(template: Template, httpModel: HttpModel?): HttpTemplateResult{
            val httpTemplateResult = HttpTemplateResult()
            if (httpModel != null){
                httpTemplateResult.params = template.toSafeMap(httpModel.params).value as? HashMap<String, Any>
                httpTemplateResult.config = HttpConfigModel.fromTemplate(template, httpModel.config)
            }
            return httpTemplateResult
        }
    }

    override fun toString(): String {
        return "HttpModel(params=$params, config=$config)"
    }
}
