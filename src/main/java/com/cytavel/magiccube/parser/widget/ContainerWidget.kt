package com.cytavel.magiccube.parser.widget

import android.content.Context
import android.view.ViewGroup
import com.cytavel.magiccube.parser.engine.Engine
import com.cytavel.magiccube.parser.engine.IViewEngine
import com.cytavel.magiccube.v2.configs.MagicConfig

/**
 * A container node's widget: a view group of its layout engine ("engine" of the style; the flex
 * engine lays out both "flex" and unnamed containers), holding the widgets of the child nodes.
 */
open class ContainerWidget(
    context: Context,
    config: MagicConfig? = null,
    engine: IViewEngine = DEFAULT_ENGINE,
) : BaseWidget<ViewGroup>(context, engine.createContainer(context), config) {

    var viewEngine: IViewEngine = engine
        private set

    var engineType: Engine = Engine.FLEX
        private set

    /**
     * Chooses the engine by its name in the style. Yoga containers are laid out by the flex
     * engine here: the Yoga engine needs the native Yoga library, which this build has not.
     */
    fun useEngine(engine: Engine) {
        engineType = engine
        viewEngine = DEFAULT_ENGINE
    }

    fun addChild(widget: IWidget) {
        viewEngine.addChild(view, widget.view, widget.nodeAdapter)
    }

    fun addChild(widget: IWidget, index: Int) {
        viewEngine.addChildAt(view, widget.view, index, widget.nodeAdapter)
    }

    fun removeChild(widget: IWidget) {
        view.removeView(widget.view)
    }

    fun containsV2(widget: IWidget): Boolean = widget.view.parent === view

    fun indexOfChild(widget: IWidget): Int = viewEngine.indexOfChild(view, widget.view)
}
