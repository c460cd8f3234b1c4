package com.cytavel.magiccube.v2.click

import android.view.View
import com.cytavel.magiccube.parser.widget.BaseWidget
import com.cytavel.magiccube.v2.template.config.HttpTemplateResult

/**
 * Runs the request ("shttp") that a card's widget asks for on click, with its resolved params and config.
 */
interface IOnCardHttpListener {
    fun onCardInvokeHttp(baseWidget: BaseWidget<View>, http: HttpTemplateResult)
}
