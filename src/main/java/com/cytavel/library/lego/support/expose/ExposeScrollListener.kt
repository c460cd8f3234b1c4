/*
 * Decides which RecyclerView items have been validly exposed and notifies each item's sub-adapter
 * through onValidExpose. After a layout pass, onScrolled with dy 0 refreshes the RecyclerView's
 * window location and exposes the exposable visible range from front to back. When scrolling
 * settles to idle, only positions that newly enter that range are exposed. Shared state decides
 * whether exposures are de-duplicated by key: the last exposed range (-1 meaning none), the data
 * load counters, scrollDy and the paused flag. The host feeds this state through onDataInit for
 * each data load and through onPause/onResume.
 */
package com.cytavel.library.lego.support.expose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.core.CardManager
import com.cytavel.library.lego.core.LayoutAdapter
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.getFirstVisiblePosition
import com.cytavel.library.lego.utils.getLastVisiblePosition
import com.cytavel.library.lego.utils.logTagged
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min

internal class ExposeScrollListener(
    private val legoRecyclerView: LegoRecyclerView, private val delegate: CardManager
) : RecyclerView.OnScrollListener() {

    private var scrollDy = 0
    private var netDataCount = 0
    private var fillDataCount = 0
    private var paused = false
    private var lastNetCount = 0
    private var lastFillCount = 0

    private var lastExposeStart = -1
    private var lastExposeEnd = -1

    /**
     * Read once at construction; if the adapter is not a LayoutAdapter, every offset lookup yields
     * -1 and nothing is exposed.
     */
    private val layoutAdapter = legoRecyclerView.adapter as? LayoutAdapter

    /**
     * Keys have the form "globalOffset_adapterPos" and are consulted only while canExpose() holds,
     * so repeated first-screen passes expose each item once.
     */
    private val exposedKeys = HashSet<String>()

    /**
     * 网络数据和填充数据均最多加载过一次时，视为首次加载
     */
    private fun isFirstDataLoad() = netDataCount <= 1 && fillDataCount <= 1

    /**
     * De-duplication needs three things: no vertical scroll yet, no source loaded more than once,
     * and no onPause. scrollDy is only ever set to a nonzero dy and paused is never cleared here,
     * so once de-duplication turns off it stays off.
     */
    private fun canExpose() = scrollDy == 0 && isFirstDataLoad() && !paused

    /**
     * 首次曝光，从前到后
     */
    private fun exposeFirstScreen(recyclerView: RecyclerView) {
        val first = recyclerView.getFirstVisiblePosition()
        if (first < 0) {
            return
        }
        val last = recyclerView.getLastVisiblePosition()
        if (last < 0) {
            return
        }
        val firstExposable = findFirstExposable(first, last, recyclerView)
        // findFirstExposable returns first both when first is exposable and when nothing is, so
        // this second check tells the two cases apart.
        if (firstExposable == first && !isPositionExposable(recyclerView, first)) {
            return
        }
        // Searches backward only down to firstExposable, which is exposable at this point.
        val lastExposable = findLastExposable(last, firstExposable, recyclerView)
        if (lastExposable < firstExposable) {
            return
        }

        logTagged("legoexpose", "首次曝光范围", firstExposable, lastExposable)
        lastExposeStart = firstExposable
        lastExposeEnd = lastExposable
        exposeRange(firstExposable, lastExposable)
    }

    /**
     * 从 fromPosition 向后查找第一个可曝光的位置，找不到时返回 fromPosition
     */
    private fun findFirstExposable(
        fromPosition: Int, toPosition: Int, recyclerView: RecyclerView
    ): Int {
        // The do-while tests p before comparing its old value, so the walk is inclusive: from 3 to
        // 5 it checks 3, 4 and 5, then stops. When fromPosition exceeds toPosition nothing is
        // checked.
        var p = fromPosition
        if (p <= toPosition) {
            do {
                if (isPositionExposable(recyclerView, p)) {
                    return p
                }
            } while (p++ != toPosition)
        }
        return fromPosition
    }

    /**
     * 从 fromPosition 向前查找第一个可曝光的位置，找不到时返回 fromPosition
     */
    private fun findLastExposable(
        fromPosition: Int, toPosition: Int, recyclerView: RecyclerView
    ): Int {
        // Same inclusive walk, downward: from 9 to 7 it checks 9, 8 and 7.
        var p = fromPosition
        if (fromPosition >= toPosition) {
            do {
                if (isPositionExposable(recyclerView, p)) {
                    return p
                }
            } while (p-- != toPosition)
        }
        return fromPosition
    }

    /**
     * 检查 RecyclerView 索引位置的 item 是否可以曝光
     */
    private fun isPositionExposable(recyclerView: RecyclerView, position: Int): Boolean {
        val itemView = findViewAt(recyclerView, position) ?: return false

        // 检查曝光
        val itemLocInWindow = IntArray(2)
        itemView.getLocationInWindow(itemLocInWindow)
        // When the strategy is enabled, the item's own adapter decides first and its non-null
        // answer wins; otherwise the strategy's checkExposed decides.
        if (delegate.layoutConfig.validExposeStrategy.enabled) {
            val exposeCheckResult = checkItemExposure(position, itemView, itemLocInWindow, recyclerView)
            if (exposeCheckResult != null) {
                return exposeCheckResult
            }
        }
        return delegate.layoutConfig.validExposeStrategy.checkExposed(
            itemView, itemLocInWindow, recyclerView
        )
    }

    /**
     * 第一次加载时，从[fromPosition]到[toPosition]的曝光处理
     */
    private fun exposeRange(fromPosition: Int, toPosition: Int) {
        for (recyclerPos in fromPosition..toPosition) {
            // A position with no owning adapter ends the whole pass, while a negative offset only
            // skips that position.
            val adapter = legoRecyclerView.findAdapterPosition(recyclerPos) ?: break
            val adapterPos = layoutAdapter?.findOffsetPosition(recyclerPos) ?: -1
            if (adapterPos < 0) {
                continue
            }
            if (canExpose()) {
                val exposeKey = "${adapter.globalOffset}_${adapterPos}"
                if (exposedKeys.contains(exposeKey)) {
                    continue
                }
                if (exposeAdapterItem(adapter, adapterPos)) {
                    exposedKeys.add(exposeKey)
                }
            } else {
                exposeAdapterItem(adapter, adapterPos)
            }
        }
    }

    private fun findViewAt(recyclerView: RecyclerView, position: Int): View? {
        return recyclerView.layoutManager?.findViewByPosition(position)
    }

    private fun checkItemExposure(
        position: Int, itemView: View, itemLocInWindow: IntArray, recyclerView: RecyclerView
    ): Boolean? {
        // Returns null, meaning the default strategy should decide, when the offset, the window
        // location or the adapter is missing, or when the adapter's check throws.
        val adapter = legoRecyclerView.findAdapterPosition(position)
        val adapterPos = layoutAdapter?.findOffsetPosition(position) ?: -1
        val recyclerLocation = delegate.layoutConfig.validExposeStrategy.recyclerLocation
        if (adapterPos < 0
            || recyclerLocation == null
            || adapter == null
        ) {
            return null
        }
        try {
            return adapter.isValidExpose(
                itemView,
                itemLocInWindow,
                recyclerView,
                recyclerLocation,
                delegate.layoutConfig.validExposeStrategy.topOffset,
                delegate.layoutConfig.validExposeStrategy.bottomOffset
            )
        } catch (e: Exception) {
            // 校验异常时交由默认策略判断
        }
        return null
    }

    /**
     * Reports an exception from onValidExpose and returns false, so exposeRange records no key and
     * a later pass can try that item again.
     */
    private fun exposeAdapterItem(adapter: LayoutViewAdapter, adapterPos: Int): Boolean {
        try {
            adapter.onValidExpose(adapterPos)
        } catch (e: Exception) {
            LegoTrackHelper.reportException(e)
            return false
        }
        return true
    }

    /**
     * Exposes one position without de-duplication; used for positions that enter the range after a
     * scroll.
     */
    private fun exposePosition(recyclerPos: Int) {
        val adapter = legoRecyclerView.findAdapterPosition(recyclerPos) ?: return
        val adapterPos = layoutAdapter?.findOffsetPosition(recyclerPos) ?: -1
        if (adapterPos < 0) {
            return
        }
        exposeAdapterItem(adapter, adapterPos)
    }

    /**
     * 滚动完成，仅曝光范围改变才做处理
     */
    private fun exposeOnScrollEnd(recyclerView: RecyclerView) {
        val first = recyclerView.getFirstVisiblePosition()
        if (first < 0) {
            return
        }
        val last = recyclerView.getLastVisiblePosition()
        if (last < 0) {
            return
        }
        val firstExposable = findFirstExposable(first, last, recyclerView)
        val lastExposable = findLastExposable(last, firstExposable, recyclerView)
        if (lastExposable < firstExposable) {
            return
        }
        logTagged(
            "legoexpose",
            "滚动结束, 曝光范围",
            firstExposable,
            lastExposable,
            "last: ",
            lastExposeStart,
            lastExposeEnd
        )
        // An unchanged range means no new item came into view, so nothing is sent.
        if (firstExposable == lastExposeStart && lastExposable == lastExposeEnd) {
            // 范围未改变
            return
        }
        // Scrolled back toward the top, so positions before the old start are new. With an old
        // range 5..9 and a new one 2..6, startPos is 5 if 5 is exposable, and 2, 3 and 4 are
        // exposed.
        if (firstExposable < lastExposeStart) {
            val lastChecked = recyclerView.getLastVisiblePosition()
            val startPos = findLastExposable(
                min(lastExposeStart, lastChecked), firstExposable, recyclerView
            )
            if (startPos > firstExposable) {
                for (recyclerPos in firstExposable until startPos) {
                    exposePosition(recyclerPos)
                }
            }
        }
        // Scrolled toward the end. With an old range 5..9 and a new one 8..12, the search starts
        // at max(first visible, 10), so 10, 11 and 12 are exposed.
        if (lastExposable > lastExposeEnd) {
            val startPos = findFirstExposable(
                max(
                    recyclerView.getFirstVisiblePosition(),
                    lastExposeEnd + 1
                ), lastExposable, recyclerView
            )
            if (startPos <= lastExposable) {
                for (recyclerPos in startPos..lastExposable) {
                    exposePosition(recyclerPos)
                }
            }
        }
        lastExposeStart = firstExposable
        lastExposeEnd = lastExposable
    }

    /**
     * With -1 as the previous range, the next idle pass skips the backward branch and exposes from
     * the first visible position to the end of the new range.
     */
    private fun resetExposeRange() {
        lastExposeStart = -1
        lastExposeEnd = -1
    }

    /**
     * Stores the RecyclerView's window position in the shared strategy, where checkItemExposure
     * and DefaultValidExposeStrategy read it as the top reference line.
     */
    private fun updateRecyclerLocation() {
        val recyclerLocation = IntArray(2)
        legoRecyclerView.getLocationInWindow(recyclerLocation)
        delegate.layoutConfig.validExposeStrategy.recyclerLocation =
                recyclerLocation
    }

    fun onResume() {
        logTagged("legoexpose", "-onResume, paused", paused)
        // Because paused stays true, this re-exposure runs without key de-duplication, so items
        // shown before the pause are exposed again.
        if (paused) {
            resetExposeRange()
            exposeFirstScreen(legoRecyclerView)
        }
    }

    /**
     * Each load from the network or fill source raises that source's counter; once either counter
     * passes 1, isFirstDataLoad() is false.
     */
    fun onDataInit(legoDataSource: LegoDataSource) {
        if (LegoDataSource.NET_DATA_SOURCE == legoDataSource) {
            netDataCount++
        }
        if (LegoDataSource.FILL_DATA_SOURCE == legoDataSource) {
            fillDataCount++
        }
        lastNetCount = netDataCount
        lastFillCount = fillDataCount
        logTagged("legoexpose", ", -init, dataFromNetCount-dataFromFillCount", netDataCount, fillDataCount)
    }

    fun onPause() {
        paused = true
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                exposeOnScrollEnd(recyclerView)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // RecyclerView calls onScrolled with dy 0 after a layout pass. The window location is
        // refreshed first because the exposure checks read it, and then the first screen is
        // exposed.
        when (dy) {
            0 -> {
                logTagged("legoexpose", "-onScrolled dy=0")
                updateRecyclerLocation()
                if (lastNetCount != netDataCount || lastFillCount != fillDataCount) {
                    resetExposeRange()
                }
                exposeFirstScreen(recyclerView)
            }
            else -> {
                scrollDy = dy
            }
        }
    }
}
