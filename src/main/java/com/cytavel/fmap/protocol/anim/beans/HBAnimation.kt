/*
 * Holds an animation set together with an alpha value, default zero.
 */
package com.cytavel.fmap.protocol.anim.beans

import android.view.animation.AnimationSet

class HBAnimation {
    var animationSet: AnimationSet? = null
    var alpha = 0f
}
