package com.cytavel.ads.provider

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class OvalViewOutlineProvider : ViewOutlineProvider() {
    /**
     * Builds a centered square from the shorter side. The larger-side branch swaps width and
     * height, so a tall rect gets a left offset instead of a top one.
     */
    private fun getOvalRect(rect: Rect): Rect {
        val top: Int
        val left: Int
        val right: Int
        val bottom: Int
        val outRect: Rect
        val width: Int = rect.right - rect.left
        val height: Int = rect.bottom - rect.top
        if (width > height) {
            top = 0
            left = width / 2 - height / 2
            right = width / 2 + height / 2
            // Integer halving drops odd remainders; for example, a height of 101 gives a bottom of
            // 100.
            bottom = height / 2 + height / 2
        } else {
            top = 0
            left = height / 2 - width / 2
            right = height / 2 + width / 2
            bottom = width / 2 + width / 2
        }
        outRect = Rect(left, top, right, bottom)
        return outRect
    }

    override fun getOutline(view: View, outline: Outline) {
        val rect = Rect()
        // Global coordinates are used only for their size, because the returned rect starts at top
        // 0.
        view.getGlobalVisibleRect(rect)
        outline.setOval(getOvalRect(rect))
    }
}
