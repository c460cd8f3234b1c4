/*
 * Elastic easing curve that overshoots, oscillates and settles at one.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view

import android.view.animation.Interpolator

class PushPopInterpolator : Interpolator {

    override fun getInterpolation(input: Float): Float {
        // At input 0 the sine is -1, giving 0.
        return (Math.pow(2.0, (-15 * input).toDouble()) * Math.sin((input - 0.1) * Math.PI * 2 / 0.4) + 1).toFloat()
    }
}
