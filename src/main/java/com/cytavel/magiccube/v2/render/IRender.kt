/*
 * Contract for turning a VNode tree into a root widget; the two with-methods return an IRender so
 * they chain before renderWidget.
 */
package com.cytavel.magiccube.v2.render

import android.content.Context
import com.cytavel.magiccube.parser.widget.IWidget
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.node.VNode

interface IRender {
    fun withCardContext(cardContext: CardContext):IRender

    fun withConfig(config: MagicConfig?): IRender

    fun renderWidget(context: Context, vNode: VNode): IWidget
}
