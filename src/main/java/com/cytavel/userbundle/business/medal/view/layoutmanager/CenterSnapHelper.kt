package com.cytavel.userbundle.business.medal.view.layoutmanager

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Settles the banner with the nearest item in the centre. On a BannerLayoutManager without fling
 * a swipe moves at most one item; with infinite on, swiping past an end goes round to the other.
 */
class CenterSnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is BannerLayoutManager) {
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        }
        val count = layoutManager.itemCount
        if (count == 0) {
            return RecyclerView.NO_POSITION
        }
        val target = if (layoutManager.isFling()) {
            super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        } else {
            val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
            val current = layoutManager.getCurrentPosition()
            when {
                velocity > 0 -> current + 1
                velocity < 0 -> current - 1
                else -> current
            }
        }
        if (target == RecyclerView.NO_POSITION) {
            return target
        }
        return if (layoutManager.isInfinite()) {
            ((target % count) + count) % count
        } else {
            target.coerceIn(0, count - 1)
        }
    }
}
