package com.cytavel.magiccube.parser.widget

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.ImageViewModel
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.template.Template

/**
 * An image node's widget: loads "src" and scales it by "fit" ("cover" crops, "contain" fits
 * inside, "fill" stretches).
 */
class ImageWidget(context: Context, view: ImageView, config: MagicConfig?) : BaseWidget<ImageView>(context, view, config) {

    override fun render(viewModel: BaseViewModel, template: Template) {
        val model = viewModel as? ImageViewModel ?: return
        view.scaleType = scaleTypeOf(template.getSafeMap(model.fit).asString())
        val src = template.getSafeMap(model.src).asString()
        if (src.isNullOrBlank()) {
            view.setImageDrawable(null)
            return
        }
        Glide.with(context).load(src).into(view)
    }

    companion object {
        fun scaleTypeOf(fit: String?): ImageView.ScaleType = when (fit) {
            "contain" -> ImageView.ScaleType.FIT_CENTER
            "fill" -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.CENTER_CROP
        }
    }
}
