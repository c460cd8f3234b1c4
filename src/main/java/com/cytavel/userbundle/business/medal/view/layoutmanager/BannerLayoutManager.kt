package com.cytavel.userbundle.business.medal.view.layoutmanager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Banner row: items sit itemSpace apart, the first and last item can reach the centre, and the
 * item in the centre is drawn centerScale times larger, its neighbours shrinking back to their
 * own size over one item's distance. moveSpeed scales how far a drag moves the row. Whether a
 * swipe may fling past several items, and whether the row wraps around, is read by
 * CenterSnapHelper.
 */
class BannerLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var itemSpace = 0
    private var centerScale = 1f
    private var moveSpeed = 1f
    private var fling = false
    private var infinite = false
    private var recyclerView: RecyclerView? = null

    private val spaceDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val half = itemSpace / 2
            if (orientation == HORIZONTAL) {
                outRect.set(half, 0, itemSpace - half, 0)
            } else {
                outRect.set(0, half, 0, itemSpace - half)
            }
        }
    }

    fun setItemSpace(itemSpace: Int) {
        this.itemSpace = itemSpace
        recyclerView?.invalidateItemDecorations()
        requestLayout()
    }

    fun setCenterScale(centerScale: Float) {
        this.centerScale = centerScale
        requestLayout()
    }

    fun setMoveSpeed(moveSpeed: Float) {
        this.moveSpeed = moveSpeed
    }

    fun setFling(fling: Boolean) {
        this.fling = fling
    }

    fun isFling(): Boolean = fling

    fun setInfinite(infinite: Boolean) {
        this.infinite = infinite
    }

    fun isInfinite(): Boolean = infinite

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        view.clipToPadding = false
        view.addItemDecoration(spaceDecoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeItemDecoration(spaceDecoration)
        recyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount > 0 && !state.isPreLayout) {
            centerEdgeItems(recycler)
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = super.scrollHorizontallyBy((dx * moveSpeed).roundToInt(), recycler, state)
        scaleChildren()
        return toFingerDistance(consumed)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = super.scrollVerticallyBy((dy * moveSpeed).roundToInt(), recycler, state)
        scaleChildren()
        return toFingerDistance(consumed)
    }

    /** The adapter position of the item nearest the centre, or 0 when nothing is laid out. */
    fun getCurrentPosition(): Int {
        val child = findCenterChild() ?: return 0
        return getPosition(child)
    }

    private fun toFingerDistance(consumed: Int): Int =
        if (moveSpeed == 0f) 0 else (consumed / moveSpeed).roundToInt()

    private fun centre(): Int =
        if (orientation == HORIZONTAL) paddingLeft + (width - paddingLeft - paddingRight) / 2
        else paddingTop + (height - paddingTop - paddingBottom) / 2

    private fun childCentre(child: View): Int =
        if (orientation == HORIZONTAL) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
        else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2

    private fun childSize(child: View): Int =
        if (orientation == HORIZONTAL) getDecoratedMeasuredWidth(child) else getDecoratedMeasuredHeight(child)

    private fun findCenterChild(): View? {
        val centre = centre()
        var nearest: View? = null
        var nearestDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = abs(childCentre(child) - centre)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = child
            }
        }
        return nearest
    }

    /**
     * Pads the list by half of the free space beside one item, so the first and the last item can
     * be scrolled to the centre.
     */
    private fun centerEdgeItems(recycler: RecyclerView.Recycler) {
        val view = recyclerView ?: return
        val child = recycler.getViewForPosition(0)
        measureChildWithMargins(child, 0, 0)
        val size = childSize(child)
        recycler.recycleView(child)
        val total = if (orientation == HORIZONTAL) width else height
        val edge = ((total - size) / 2).coerceAtLeast(0)
        if (orientation == HORIZONTAL) {
            if (view.paddingLeft != edge || view.paddingRight != edge) {
                view.setPadding(edge, view.paddingTop, edge, view.paddingBottom)
            }
        } else if (view.paddingTop != edge || view.paddingBottom != edge) {
            view.setPadding(view.paddingLeft, edge, view.paddingRight, edge)
        }
    }

    private fun scaleChildren() {
        val centre = centre()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = childSize(child)
            if (size == 0) continue
            val fraction = min(1f, abs(childCentre(child) - centre).toFloat() / size)
            val scale = centerScale - (centerScale - 1f) * fraction
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
