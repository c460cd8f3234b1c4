/*
 * Callback that takes a loaded LottieComposition, sets it on the wrapped view and starts playback.
 * A null composition, or a view that is not a LottieAnimationView, does nothing.
 */
package com.cytavel.magiccube.parser

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition

internal class DSLParserProcessDynamicAttr1(private val view: View) : Function1<LottieComposition?, Unit> {
    override fun invoke(composition: LottieComposition?) {
        if (composition != null) {
            val lottieAnimationView = view as? LottieAnimationView
            lottieAnimationView?.setComposition(composition)
            lottieAnimationView?.playAnimation()
        }
    }
}
