/*
 * Base template that walks a view model's style, active style, for, if, click URL and expose
 * report, and passes each value to BaseTemplate's resolvers. Subclasses override collectFields,
 * call super first, then add their own fields. refresh() clears the dirty flag and reruns
 * collection. Click reports and HTTP settings are collected only when collectClickReport or
 * collectHttp is called directly.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.BaseViewModel

open class Template(val viewModel: BaseViewModel) : BaseTemplate() {
    private var parent: Template? = null

    private fun collectStyle() {
        val style = viewModel.style ?: return
        resolveString(style.borderWidth)
        resolveString(style.background)
        resolveString(style.borderColor)
        val borderRadiusList = style.borderRadiusArray()
        // With exactly four corner values, each corner is resolved. Any other count, such as 1 or
        // 3, falls back to the single borderRadius string.
        if (borderRadiusList.size == 4) {
            borderRadiusList.forEach {
                resolveString(it)
            }
        } else {
            resolveString(style.borderRadius)
        }
        resolveString(style.borderStyle)
        resolveString(style.opacity)
    }

    private fun collectActiveStyle() {
        val activeStyle = viewModel.activeStyle ?: return
        resolveString(activeStyle.background)
        resolveString(activeStyle.borderColor)
        resolveString(activeStyle.opacity)
    }

    fun setParent(p: Template?) {
        parent = p
    }

    /**
     * The order is style, active style, for, if, click URL, expose report. collectClickReport and
     * collectHttp are not part of it.
     */
    open fun collectFields() {
        collectStyle()
        collectActiveStyle()
        collectFor()
        collectIf()
        collectClickUrl()
        collectExposeReport()
    }

    fun refresh() {
        // The flag is reset before collection, so isDirty() checks made during this pass start
        // from false.
        setDirty(false)
        collectFields()
    }

    fun collectExposeReport() {
        val report = viewModel.action?.expose?.report ?: return
        resolveString(report.buttonName)
        resolveString(report.cid)
        resolveString(report.pid)
        resolveString(report.mid)
        resolveString(report.ctid)
        resolveString(report.exposureTimes)
        resolveMap(report.busInfo)
    }

    fun collectClickUrl() {
        val click = viewModel.action?.click ?: return
        val url = click.url ?: return
        // A blank URL, such as "  ", is skipped like a missing one.
        if (url.isBlank()) return
        resolveString(click.url)
    }

    fun collectClickReport() {
        val click = viewModel.action?.click ?: return
        val report = click.report ?: return
        resolveString(report.buttonName)
        resolveString(report.cid)
        resolveString(report.pid)
        resolveString(report.eid)
        resolveMap(report.busInfo)
    }

    fun collectHttp() {
        val shttp = viewModel.action?.click?.shttp ?: return
        if (shttp.hasValidHttp().not()) return
        // Params are passed on only when they are present and non-empty.
        if (shttp.params.isNullOrEmpty().not()) {
            resolveMap(shttp.params)
        }
        if (shttp.config != null) {
            val config = shttp.config
            resolveString(config?.aModule)
            resolveString(config?.autoRefresh)
            resolveString(config?.showLoading)
            // The success judge goes to resolveJudgeExpression, while the other config values go
            // to resolveString.
            resolveJudgeExpression(config?.succJudge)
            resolveString(config?.succToast)
            resolveString(config?.failToast)
            resolveString(config?.succRouter)
            resolveString(config?.failRouter)
        }
    }

    fun collectFor() {
        if (viewModel.hasFor()) {
            resolveString(viewModel.mFor)
        }
    }

    fun collectIf() {
        if (viewModel.hasIf()) {
            // The if condition goes to evaluateExpression, not resolveString.
            evaluateExpression(viewModel.mIf)
        }
    }

    /**
     * True whenever a click report exists, whether or not collectClickReport has run.
     */
    fun hasClickReport(): Boolean {
        val report = viewModel.action?.click?.report
        return report != null
    }
}
