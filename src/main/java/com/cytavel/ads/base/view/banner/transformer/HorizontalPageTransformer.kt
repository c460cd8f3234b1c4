package com.cytavel.ads.base.view.banner.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Plain horizontal paging: pages within one page of the centre are shown as they slide, others
 * are hidden.
 */
class HorizontalPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        if (position < -1 || position > 1) {
            view.alpha = 0.0f
        } else {
            view.alpha = 1.0f
            view.translationX = 0f
            view.translationY = 0f
        }
    }
}
