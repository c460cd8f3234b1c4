/*
 * Glide target for animated GIFs that Glide calls through onResourceReady. showGif installs the
 * drawable as the view's background and starts it; a null view is skipped, and the animation
 * parameter is ignored.
 */
package com.cytavel.magiccube.parser

import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class DSLParserProcessDynamicAttr5(private val view: View?) : SimpleTarget<GifDrawable>() {
    fun showGif(gifDrawable: GifDrawable?, glideAnimation: GlideAnimation<in GifDrawable>?) {
        view?.background = gifDrawable
        gifDrawable?.start()
    }

    override fun onResourceReady(gifDrawable: GifDrawable?, glideAnimation: GlideAnimation<in GifDrawable>?) {
        showGif(gifDrawable, glideAnimation)
    }
}
