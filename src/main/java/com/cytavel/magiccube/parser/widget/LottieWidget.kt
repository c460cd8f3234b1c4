package com.cytavel.magiccube.parser.widget

import android.content.Context
import com.airbnb.lottie.LottieDrawable
import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.LottieViewModel
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.template.Template
import com.cytavel.magiccube.widget.SafeLottieAnimationView

/**
 * A lottie node's widget: plays the animation at "src" over and over, scaled by "fit".
 */
class LottieWidget(context: Context, view: SafeLottieAnimationView, config: MagicConfig?) :
    BaseWidget<SafeLottieAnimationView>(context, view, config) {

    private var playing: String? = null

    override fun render(viewModel: BaseViewModel, template: Template) {
        val model = viewModel as? LottieViewModel ?: return
        view.scaleType = ImageWidget.scaleTypeOf(template.getSafeMap(model.fit).asString())
        val src = template.getSafeMap(model.src).asString()
        if (src.isNullOrBlank() || src == playing) return
        playing = src
        view.setAnimationFromUrl(src)
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}
