package com.cytavel.adapter.compose.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Linear section drawn over an image resource, which its background view shows on top of the
 * background colour.
 */
class ImageLinearLayoutHelper : SafeLayoutHelper() {

    private var imageRes: Int = 0

    fun setImage(res: Int) {
        imageRes = res
    }

    override fun bindLayoutView(layoutView: View) {
        super.bindLayoutView(layoutView)
        val image = if (imageRes != 0) ContextCompat.getDrawable(layoutView.context, imageRes) else null
        if (image != null) {
            layoutView.background = LayerDrawable(arrayOf(ColorDrawable(bgColor), image))
        }
    }
}
