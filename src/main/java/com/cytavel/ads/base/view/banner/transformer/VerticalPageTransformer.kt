/*
 * Makes ViewPager pages slide vertically, hiding any page more than one position from center.
 */
package com.cytavel.ads.base.view.banner.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager

class VerticalPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        if (!(position < -1 || !(position <= 1))) {
            view.alpha = 1.0f
            // Cancels the pager's horizontal placement, leaving only the vertical offset.
            view.translationX = view.width * -position
            view.translationY = view.height * position
        } else {
            view.alpha = 0.0f
        }
    }
}
