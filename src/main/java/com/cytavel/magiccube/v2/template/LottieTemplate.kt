/*
 * Collects a Lottie view's base fields, then passes its src and fit to resolveString.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.LottieViewModel

class LottieTemplate(private val lottieModel: LottieViewModel) : Template(lottieModel) {
    override fun collectFields() {
        super.collectFields()
        resolveString(lottieModel.src)
        resolveString(lottieModel.fit)
    }
}
