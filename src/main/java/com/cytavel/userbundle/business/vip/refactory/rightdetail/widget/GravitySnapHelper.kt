package com.cytavel.userbundle.business.vip.refactory.rightdetail.widget

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the items of a horizontal list to the start, centre or end of the list (by [gravity])
 * and tells [snapListener] the adapter position of the item that settles there, once per new
 * position. Without [enableSnapLastItem] the list is left alone once its last item is fully
 * shown, so it can rest at its end.
 */
class GravitySnapHelper(
    private val gravity: Int,
    private val enableSnapLastItem: Boolean,
    private val snapListener: SnapListener?
) : LinearSnapHelper() {

    interface SnapListener {
        fun onSnap(position: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var snapToPadding = false
    private var lastSnappedPosition = RecyclerView.NO_POSITION

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                notifySnapped(recyclerView)
            }
        }
    }

    /** Whether the list's padding counts as outside the area the items snap in. */
    fun setSnapToPadding(snapToPadding: Boolean) {
        this.snapToPadding = snapToPadding
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!enableSnapLastItem && layoutManager is LinearLayoutManager &&
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        ) {
            return null
        }
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        var closest: View? = null
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = Math.abs(distanceToSnap(helper, child))
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        return closest
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToSnap(OrientationHelper.createHorizontalHelper(layoutManager), targetView)
        }
        return out
    }

    /** Scrolls smoothly until the item at [position] rests at the snap point. */
    fun smoothScrollToPosition(position: Int) {
        val list = recyclerView ?: return
        val layoutManager = list.layoutManager ?: return
        val scroller = object : LinearSmoothScroller(list.context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val dx = calculateDistanceToFinalSnap(layoutManager, targetView)[0]
                val time = calculateTimeForDeceleration(Math.abs(dx))
                if (time > 0) {
                    action.update(dx, 0, time, mDecelerateInterpolator)
                }
            }
        }
        scroller.targetPosition = position
        layoutManager.startSmoothScroll(scroller)
    }

    private fun distanceToSnap(helper: OrientationHelper, view: View): Int {
        val areaStart = if (snapToPadding) helper.startAfterPadding else 0
        val areaEnd = if (snapToPadding) helper.endAfterPadding else helper.end
        return when (gravity) {
            Gravity.START, Gravity.LEFT -> helper.getDecoratedStart(view) - areaStart
            Gravity.END, Gravity.RIGHT -> helper.getDecoratedEnd(view) - areaEnd
            else -> (helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) / 2) -
                (areaStart + (areaEnd - areaStart) / 2)
        }
    }

    private fun notifySnapped(list: RecyclerView) {
        val layoutManager = list.layoutManager ?: return
        val view = findSnapView(layoutManager) ?: return
        val position = list.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position != lastSnappedPosition) {
            lastSnappedPosition = position
            snapListener?.onSnap(position)
        }
    }
}
