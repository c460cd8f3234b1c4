/*
 * Drives autoplay of inline feed videos in a RecyclerView. When scrolling comes to rest, it scans
 * the visible rows from bottom to top, picks one video row whose player view meets visibility
 * thresholds and starts it; when no row qualifies, it stops and rewinds the shared current player
 * instead. State changes are first forwarded to an optional delegate set through
 * setScrollListener. The last started adapter position is kept between scans so that a target
 * which is already playing is not restarted. Only a LinearLayoutManager is handled; with any other
 * layout manager the scan returns without doing anything.
 */
package com.pet.circle.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pet.circle.main.adapter.PetCircleVideoViewHolder

class PetCircleScrollListener:RecyclerView.OnScrollListener() {
    /**
     * The delegate receives only onScrollStateChanged, because onScrolled is not overridden here.
     */
    private var scrollListener:RecyclerView.OnScrollListener?  = null
    /**
     * Adapter position of the row last told to play; it stays NO_POSITION until the first start.
     */
    private var lastPlayVideoPos = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollListener?.onScrollStateChanged(recyclerView, newState);
        // Selection runs only once the list is at rest, not on every drag or fling frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            playerTargetVideo2(recyclerView)
        }
    }

    /**
     * 通过算法，自动播放。当前未使用
     */
    fun playerTargetVideo(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
            layoutManager
        } else {
            null
        } ?: return
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        var ratio = Double.MIN_VALUE
        var targetViewHolder: PetCircleVideoViewHolder? = null
        var pos = RecyclerView.NO_POSITION
        if (firstVisibleItemPosition <= lastVisibleItemPosition) {
            // The scan runs from the bottom up and replaces the choice only on a strictly larger
            // ratio, so ties go to the lower row: if rows 5 and 3 both report 0.8, row 5 is kept.
            for (i in lastVisibleItemPosition downTo firstVisibleItemPosition) {
                val vh = recyclerView.findViewHolderForAdapterPosition(i)
                if(vh is PetCircleVideoViewHolder){
                    val viewRatio = vh.calcPlayerViewVisibleRatio()
                    // Rows under 0.6 are never chosen, even when no other row qualifies.
                    if (viewRatio >= 0.6f && viewRatio > ratio) {
                        ratio = viewRatio
                        targetViewHolder = vh
                        pos = i
                    }
                }
            }
        }

        val lastPos = lastPlayVideoPos
        if (targetViewHolder == null) {
            if (RecyclerView.NO_POSITION != lastPos) {
                // No row qualified, so the shared current player is stopped and rewound to the
                // start, but only if some video was started before.
                PetCircleVideoViewHolder.getCurPlayer()?.stop()
                PetCircleVideoViewHolder.getCurPlayer()?.seekTo(0)
            }
        } else {
            if (lastPlayVideoPos != pos || !targetViewHolder.isPlaying()) {
                lastPlayVideoPos = pos
                targetViewHolder.startPlay()
            }
        }
    }

    fun playerTargetVideo2(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
            layoutManager
        } else {
            null
        } ?: return

        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        var targetViewHolder: PetCircleVideoViewHolder? = null
        var pos = RecyclerView.NO_POSITION
        if (firstVisibleItemPosition <= lastVisibleItemPosition) {
            // Each qualifying row overwrites the previous pick while walking from last to first,
            // so the topmost qualifying row wins: if rows 4 and 6 both pass, row 4 is played.
            for (i in lastVisibleItemPosition downTo firstVisibleItemPosition) {
                val vh = recyclerView.findViewHolderForAdapterPosition(i)
                if(vh is PetCircleVideoViewHolder){
                    val ratios = vh.calcPlayerViewVisibleRatio2()
                    // Both values come from the view holder, and a row passes when the first is at
                    // least 0.5 and the second at most 0.5: [0.7, 0.3] passes, while [0.7, 0.6]
                    // does not.
                    if (ratios[0] >= 0.5f && ratios[1] <= 0.5f) {
                        targetViewHolder = vh
                        pos = i
                    }
                }
            }
        }
        val lastPos = lastPlayVideoPos
        if (targetViewHolder == null) {
            if (RecyclerView.NO_POSITION != lastPos) {
                PetCircleVideoViewHolder.getCurPlayer()?.stop()
                PetCircleVideoViewHolder.getCurPlayer()?.seekTo(0)
            }
        } else {
            // Playback starts when the target moved to another position or the same row is not
            // playing; if the same row is still playing it is left alone, so settling again does
            // not restart it.
            if (lastPlayVideoPos != pos || !targetViewHolder.isPlaying()) {
                lastPlayVideoPos = pos
                targetViewHolder.startPlay()
            }
        }
    }

    /**
     * Replaces any earlier delegate, since only one is held.
     */
    fun setScrollListener(listener : RecyclerView.OnScrollListener){
        this.scrollListener = listener
    }
}
