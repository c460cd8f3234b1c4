package com.cytavel.magiccube.parser.widget

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.ProgressViewModel
import com.cytavel.magiccube.parser.engine.ColorParser
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.template.Template

/**
 * A progress node's widget: a horizontal bar at "progress" of "max-progress" (100 when not
 * given), in "progress-color".
 */
class ProgressWidget(context: Context, view: ProgressBar, config: MagicConfig?) : BaseWidget<ProgressBar>(context, view, config) {

    override fun render(viewModel: BaseViewModel, template: Template) {
        val model = viewModel as? ProgressViewModel ?: return
        val max = template.getSafeMap(model.maxProgress).asInteger()?.takeIf { it > 0 } ?: 100
        view.max = max
        view.progress = (template.getSafeMap(model.progress).asInteger() ?: 0).coerceIn(0, max)
        template.getSafeMap(model.progressColor).asString()?.takeIf { it.isNotBlank() }?.let {
            view.progressTintList = ColorStateList.valueOf(ColorParser.parseColor(it))
        }
    }
}
