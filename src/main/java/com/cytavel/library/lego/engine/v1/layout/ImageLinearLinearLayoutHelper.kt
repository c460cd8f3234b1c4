/*
 * Linear layout helper that, after binding its layout view, clears the background colour and
 * applies backgroundResource; zero keeps the default background.
 */
package com.cytavel.library.lego.engine.v1.layout

import android.view.View

/**
 * 以图片资源作为背景的线性布局
 */
class ImageLinearLinearLayoutHelper : SafeLinearLayoutHelper() {

    var backgroundResource: Int = 0

    override fun bindLayoutView(layoutView: View) {
        super.bindLayoutView(layoutView)
        if (backgroundResource != 0) {
            layoutView.setBackgroundColor(0x00000000)
            layoutView.setBackgroundResource(backgroundResource)
        }
    }
}
