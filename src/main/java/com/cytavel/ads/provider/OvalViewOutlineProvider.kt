package com.cytavel.ads.provider

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class OvalViewOutlineProvider : ViewOutlineProvider() {
    /**
     * Builds a centered square from the shorter side. A wide rect gets a left offset and a tall
     * rect gets a top offset.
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
            top = height / 2 - width / 2
            left = 0
            right = width / 2 + width / 2
            bottom = height / 2 + width / 2
        }
        outRect = Rect(left, top, right, bottom)
        return outRect
    }

    override fun getOutline(view: View, outline: Outline) {
        val rect = Rect()
        // The view's own full size is used, so the returned rect is in the view's local
        // coordinates.
        rect.set(0, 0, view.width, view.height)
        outline.setOval(getOvalRect(rect))
    }
}
