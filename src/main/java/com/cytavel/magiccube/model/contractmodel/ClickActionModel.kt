/*
 * Describes what a click does through an optional report, HTTP request and URL, with checks that
 * the URL is non-blank and the HTTP request is usable.
 */
package com.cytavel.magiccube.model.contractmodel

/**
 * <pre>
 *     desc : Click Action Model
 * </pre>
 */
class ClickActionModel {
    var report: ReportModel? = null
    var shttp: HttpModel? = null
    var url: String? = null
    fun hasValidClickUrl(): Boolean {
        val scheme = url
        return !scheme.isNullOrBlank()
    }

    fun hasValidHttp(): Boolean {
        return shttp?.hasValidHttp() ?: false
    }
}
