/*
 * A horizontal, endlessly looping banner built on a RecyclerView with PagerSnapHelper, so each
 * swipe settles on one page, plus an optional external indicator. setBannerInfo loads the URLs
 * into BannerAdapter, jumps to a large middle position and starts auto-play. A Handler-posted task
 * then moves currentIndex forward every autoPlayDuration milliseconds. The scroll listener works
 * out the current page from the visible positions, updates the indicator and reports a change once
 * scrolling is idle. Touch, attach/detach and window visibility all go through setPlaying, which
 * uses isPlaying so that only one play task is pending.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.hellobikeatlas.R

/**
 * @Description 以RecyclerView为基础的自带Indicator的无限轮播图
 */
class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : FrameLayout(context, attrs, def) {

    interface OnPagerClickListener {
        fun onItemClick(position: Int)

        fun onItemChange(position: Int)
    }

    private val bannerLayoutManager by lazy {
        CoolBannerLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    /**
     * Lazily built on first access in initView, so it takes the ratio that init(attrs) has already
     * read.
     */
    private val bannerAdapter by lazy {
        BannerAdapter(context, ratio)
    }
    private var bannerIndicator: RvUIndicator? = null
    private lateinit var recyclerView: RecyclerView

    private val mHandler = Handler()
    //自动播放间隔时间
    private var autoPlayDuration = 5000

    /**
     * The real number of URLs; it is the modulus that maps virtual adapter positions onto
     * indicator and listener indices.
     */
    private var bannerSize = 1
    private var currentIndex = 0
    /**
     * The last virtual position sent through onItemChange, kept so the same page is not reported
     * twice.
     */
    private var reportedIndex = 0

    private var isPlaying = false
    var isScrolling = false
        private set

    var onPagerClickListener: OnPagerClickListener? = null

    internal var ratio = 0F

    private var startX = 0
    private var startY = 0

    val selectIndex: Int
        get() = currentIndex

    init {
        // Must run before initView, because the lazy adapter captures ratio when initView first
        // touches it.
        init(attrs)
        initView(context)
    }

    private fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.CarouselView).let {
            ratio = it.getFloat(R.styleable.CarouselView_carousel_ratio, 3.75F)
            it.recycle()
        }
    }

    private fun initView(context: Context) {
        recyclerView = RecyclerView(context)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            recyclerView.focusable = View.NOT_FOCUSABLE
        }
        recyclerView.layoutManager = bannerLayoutManager
        recyclerView.adapter = bannerAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Midpoint of the first and last visible positions. While between pages 3000 and
                // 3001 it gives 3000 by integer division; when one page is settled, both are
                // equal.
                val newIndex = (bannerLayoutManager.findFirstVisibleItemPosition() + bannerLayoutManager.findLastVisibleItemPosition()) / 2

                if (currentIndex != newIndex) {
                    currentIndex = newIndex
                    refreshIndicator()
                }
                // Page changes are reported only once the snap has finished, not during a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && reportedIndex != currentIndex) {
                    reportedIndex = currentIndex
                    onPagerClickListener?.onItemChange(currentIndex % bannerSize)
                }

                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun refreshIndicator() {
        // With zero or one URL the indicator is hidden, and this guard also avoids a modulo by
        // zero.
        if (bannerSize > 1) {
            bannerIndicator?.setPosition(currentIndex % bannerSize)
        }
    }

    /**
     * 设置轮播图信息
     * @param data 轮播图地址列表
     * @param uIndicator 指示器
     */
    fun setBannerInfo(data: ArrayList<String>, uIndicator: RvUIndicator?, duration: Int = autoPlayDuration) {
        // Stops playback first so the old pending task is removed before the data and index
        // change.
        setPlaying(false)
        bannerSize = data.size
        bannerIndicator = uIndicator
        this.autoPlayDuration = duration
        // The listener is handed to the adapter only here, so assigning onPagerClickListener later
        // does not affect clicks until setBannerInfo runs again.
        bannerAdapter.setonPagerClickListener(onPagerClickListener)
        bannerAdapter.refreshData(data)

        if (bannerSize > 1) {
            // Starts far from position 0 so the user can scroll backwards. Example: 4 URLs gives
            // 4000, and 4000 % 4 = 0 shows the first image.
            currentIndex = bannerSize * 1000
            bannerIndicator?.visibility = View.VISIBLE
        } else {
            currentIndex = 0
            bannerIndicator?.visibility = View.GONE
        }

        bannerIndicator?.setSize(bannerSize)
        bannerLayoutManager.scrollToPosition(currentIndex)
        reportedIndex = currentIndex
        // Guards the modulo against an empty list.
        if (bannerSize > 0) {
            onPagerClickListener?.onItemChange(currentIndex % bannerSize)
        }
        refreshIndicator()
        // When not yet attached, onAttachedToWindow starts playback instead.
        if (isAttachedToWindow) {
            setPlaying(true)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val eventX = ev.x.toInt()
        val eventY = ev.y.toInt()
        when (ev.action) {
        //当手指移动时，根据滑动的坐标的不同，判断屏幕是该左右滑动还是上下滑动。
            MotionEvent.ACTION_MOVE -> {
                val xLength = eventX - startX
                val yLength = eventY - startY
                // The parent may intercept only when vertical movement is more than twice the
                // horizontal. Example: dx 10 and dy 15 gives 20 > 15, so the carousel keeps the
                // gesture.
                parent.requestDisallowInterceptTouchEvent(Math.abs(xLength) * 2 > Math.abs(yLength))
                setPlaying(false)
            }
        //当手指按下时，记录坐标并且禁掉父类中触屏事件的监听。
            MotionEvent.ACTION_DOWN -> {
                startX = eventX
                startY = eventY
                parent.requestDisallowInterceptTouchEvent(true)
                setPlaying(false)
            }
        //开始自动滚动
            MotionEvent.ACTION_UP -> setPlaying(true)
            // A cancelled gesture resumes playback just like a lift.
            MotionEvent.ACTION_CANCEL -> setPlaying(true)
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPlaying(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setPlaying(false)
    }

    /**
     * INVISIBLE leaves the playing state as it is; only VISIBLE and GONE change it.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            setPlaying(true)
        } else if (visibility == View.GONE) {
            setPlaying(false)
        }
        super.onWindowVisibilityChanged(visibility)
    }

    @Synchronized
    fun setPlaying(playing: Boolean) {
        val adapter = recyclerView.adapter ?: return

        // The adapter reports 0, 1 or Int.MAX_VALUE items, so this check starts playback only for
        // two or more URLs.
        if (!isPlaying && playing && adapter.itemCount > 2) {
            mHandler.postDelayed(playTask, autoPlayDuration.toLong())
            isPlaying = true
        } else if (isPlaying && !playing) {
            // Clears everything pending on this handler, which here is the playTask chain.
            mHandler.removeCallbacksAndMessages(null)
            isPlaying = false
        }
    }

    private val playTask = object : Runnable {
        override fun run() {
            // The task reschedules itself, so the chain runs until setPlaying(false) removes it.
            currentIndex++
            recyclerView.smoothScrollToPosition(currentIndex)
            refreshIndicator()
            mHandler.postDelayed(this, autoPlayDuration.toLong())
        }
    }

    /**
     * Takes a virtual adapter position; currentIndex is then updated by the scroll listener, not
     * here.
     */
    fun setPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

}
