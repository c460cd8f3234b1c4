/*
 * Exposes an HttpTemplateResult through IRequestAdapter. Module, action and params pass straight
 * through, and the template's auto-refresh flag is reported as dataset changed.
 */
package com.cytavel.magiccube.v2.click.net

import com.cytavel.magiccube.v2.template.config.HttpTemplateResult
import java.util.HashMap

class DefaultRequestAdapter(private val http: HttpTemplateResult) : IRequestAdapter {
    override fun isDatasetChanged(): Boolean {
        return http.isAutoRefresh
    }

    override fun getModule(): String {
        return http.module
    }

    override fun getAction(): String {
        return http.action
    }

    override fun getParams(): HashMap<String, Any>? {
        return http.params
    }
}
