package com.cytavel.magiccube.v2

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.cytavel.magiccube.model.contractmodel.ImageViewModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.LottieViewModel
import com.cytavel.magiccube.model.contractmodel.ProgressViewModel
import com.cytavel.magiccube.model.contractmodel.SpanViewModel
import com.cytavel.magiccube.model.contractmodel.TextViewModel
import com.cytavel.magiccube.parser.widget.BaseWidget
import com.cytavel.magiccube.parser.widget.ContainerWidget
import com.cytavel.magiccube.parser.widget.CountDownWidget
import com.cytavel.magiccube.parser.widget.IWidget
import com.cytavel.magiccube.parser.widget.ImageWidget
import com.cytavel.magiccube.parser.widget.LottieWidget
import com.cytavel.magiccube.parser.widget.ProgressWidget
import com.cytavel.magiccube.parser.widget.TextWidget
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.node.VForNode
import com.cytavel.magiccube.v2.node.VIfNode
import com.cytavel.magiccube.v2.node.VNode
import com.cytavel.magiccube.widget.SafeLottieAnimationView

/**
 * Makes the widget of a node by its view model. An m-if or m-for node gets an empty, hidden
 * marker whose place in the parent is where its children go. A node of no known kind gets no
 * widget (null), so it is not shown.
 */
object WidgetFactory {
    fun createWidget(context: Context, vNode: VNode, cardContext: CardContext?, config: MagicConfig?): IWidget? {
        val engine = BaseWidget.DEFAULT_ENGINE
        val model = vNode.viewModel
        val widget: IWidget? = when {
            vNode is VIfNode || vNode is VForNode -> BaseWidget(context, View(context).apply { visibility = View.GONE }, config)
            model is LayoutViewModel -> if (model.type == "counting") {
                CountDownWidget(context, config, model.nodeId)
            } else {
                ContainerWidget(context, config)
            }
            model is TextViewModel || model is SpanViewModel -> TextWidget(context, engine.createTextView(context), config)
            model is ImageViewModel -> ImageWidget(context, engine.createImageView(context), config)
            model is LottieViewModel -> LottieWidget(context, SafeLottieAnimationView(context), config)
            model is ProgressViewModel ->
                ProgressWidget(context, ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), config)
            else -> null
        }
        widget?.bindCardContext(cardContext)
        return widget
    }
}
