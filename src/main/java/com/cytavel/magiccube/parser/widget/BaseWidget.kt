package com.cytavel.magiccube.parser.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.HttpModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.parser.engine.ColorParser
import com.cytavel.magiccube.parser.engine.FlexBoxViewEngine
import com.cytavel.magiccube.parser.engine.INodeAdapter
import com.cytavel.magiccube.v2.CardContext
import com.cytavel.magiccube.v2.click.report.IReportAdapter
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.template.Template
import com.cytavel.magiccube.widget.IBorder

/**
 * The common part of a node's widget: the layout its parent's engine applies, the node's "style"
 * (background colour, opacity, border width, colour and radii) and its click action: a request
 * ("shttp") goes to the config's http listener, a url to the config's click listener; the config is
 * the card's latest load's (a card loaded again keeps its widgets), else the one it was built with.
 */
open class BaseWidget<out V : View>(val context: Context, override val view: V, protected val config: MagicConfig?) :
    IWidget {

    override var parentWidget: ContainerWidget? = null
        protected set

    override var nodeAdapter: INodeAdapter? = null
        protected set

    override var template: Template? = null
        protected set

    protected var cardContext: CardContext? = null

    override fun bindCardContext(cardContext: CardContext?) {
        this.cardContext = cardContext
    }

    override fun bindTemplate(template: Template) {
        this.template = template
    }

    override fun attachToParent(parent: ContainerWidget?) {
        parentWidget = parent
        val parentView = parent?.view ?: return
        nodeAdapter = parent.viewEngine.createAdapter(parentView, view)
    }

    override fun doRender(viewModel: BaseViewModel, template: Template) {
        this.template = template
        val layout = viewModel.layout ?: (viewModel as? LayoutViewModel)
        if (layout != null) {
            (parentWidget?.viewEngine ?: DEFAULT_ENGINE).applyLayout(view, layout, nodeAdapter)
        }
        applyStyle(template)
        applyClick(viewModel, template)
        render(viewModel, template)
    }

    /** The node's own content (text, image ...); containers and markers have none. */
    protected open fun render(viewModel: BaseViewModel, template: Template) = Unit

    private fun applyStyle(template: Template) {
        val style = template.viewModel.style ?: return
        val background = template.getSafeMap(style.background).asString()
        val borderColor = template.getSafeMap(style.borderColor).asString()
        val borderWidth = template.getSafeMap(style.borderWidth).asString()?.let { DSLParser.parsePixel(it) } ?: 0
        val radii = style.borderRadiusArray().map { DSLParser.parsePixel(template.getSafeMap(it).asString() ?: "").toFloat() }
        val radius = template.getSafeMap(style.borderRadius).asString()?.let { DSLParser.parsePixel(it).toFloat() } ?: 0f
        template.getSafeMap(style.opacity).asFloat()?.let { view.alpha = it }
        val target = view
        if (target is IBorder) {
            if (!background.isNullOrBlank()) target.setBackgroundColor(ColorParser.parseColor(background))
            // IBorder takes radii in dp
            val density = view.resources.displayMetrics.density
            if (radii.size == 4) {
                target.setRadii(radii[0] / density, radii[1] / density, radii[2] / density, radii[3] / density)
            } else {
                target.setRadius(radius / density)
            }
            if (!borderColor.isNullOrBlank()) target.setStrokeColor(ColorParser.parseColor(borderColor))
            target.setStrokeWidth(borderWidth.toFloat())
            target.setDash(template.getSafeMap(style.borderStyle).asString() == "dashed")
            return
        }
        if (background.isNullOrBlank() && borderColor.isNullOrBlank()) return
        val drawable = GradientDrawable()
        if (!background.isNullOrBlank()) drawable.setColor(ColorParser.parseColor(background))
        if (radii.size == 4) {
            drawable.cornerRadii = floatArrayOf(radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3])
        } else {
            drawable.cornerRadius = radius
        }
        if (!borderColor.isNullOrBlank() && borderWidth > 0) drawable.setStroke(borderWidth, ColorParser.parseColor(borderColor))
        view.background = drawable
    }

    private fun applyClick(viewModel: BaseViewModel, template: Template) {
        view.setOnClickListener(null)
        view.isClickable = false
        val click = viewModel.action?.click ?: return
        val shttp = click.shttp
        if (shttp != null && shttp.hasValidHttp()) {
            view.setOnClickListener {
                template.collectHttp()
                (cardContext?.config ?: config)?.httpListener?.onCardInvokeHttp(this, HttpModel.fromTemplate(template, shttp))
            }
            return
        }
        val url = template.getSafeMap(click.url).asString()
        if (url.isNullOrBlank()) return
        view.setOnClickListener {
            (cardContext?.config ?: config)?.clickListener?.onCardClick(this, url)
        }
    }

    override fun traceShow(template: Template, viewModel: BaseViewModel) {
        val report = viewModel.action?.expose?.report ?: return
        val busInfo = HashMap<String, String>()
        listOf("pid" to report.pid, "mid" to report.mid, "cid" to report.cid, "ctid" to report.ctid,
            "buttonName" to report.buttonName, "exposureTimes" to report.exposureTimes).forEach { (key, exp) ->
            template.getSafeMap(exp).value?.let { busInfo[key] = it.toString() }
        }
        (template.toSafeMap(report.busInfo).asMap())?.forEach { (key, value) ->
            if (key != null && value != null) busInfo[key.toString()] = value.toString()
        }
        config?.magicInfo?.reportListener?.onCubeReport(IReportAdapter { busInfo })
    }

    override fun removeViewFromParent() {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        internal val DEFAULT_ENGINE = FlexBoxViewEngine()
    }
}
