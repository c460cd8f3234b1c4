package com.cytavel.magiccube.parser.widget

import android.view.View
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.parser.engine.INodeAdapter
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.template.Template

/**
 * The view of one card node: it is bound to the node's template (the node's resolved values),
 * attached to the container widget of its parent node, and rendered from the node's view model.
 */
interface IWidget {
    val view: View

    val parentWidget: ContainerWidget?

    val nodeAdapter: INodeAdapter?

    val template: Template?

    fun bindCardContext(cardContext: CardContext?)

    fun bindTemplate(template: Template)

    fun attachToParent(parent: ContainerWidget?)

    fun doRender(viewModel: BaseViewModel, template: Template)

    /** The node was shown: its "expose" report goes to the host's report listener. */
    fun traceShow(template: Template, viewModel: BaseViewModel)

    /** Takes the view out of the view group it is in, if any. */
    fun removeViewFromParent()
}
