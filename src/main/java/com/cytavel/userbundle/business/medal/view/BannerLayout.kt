/*
 * Wraps a RecyclerView, driven by BannerLayoutManager and CenterSnapHelper, inside a FrameLayout
 * and configures both from XML attributes when constructed. The init block reads the attributes
 * into fields first; initView then pushes those fields into the lazily built manager. The public
 * setters store a value and forward it to the manager. When the scroll state changes and the
 * manager reports a new position, the layout tells the listener and moves the attached indicator
 * to that position modulo bannerSize.
 */
package com.cytavel.userbundle.business.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.hellobikeatlas.R
import com.cytavel.userbundle.business.medal.view.layoutmanager.BannerLayoutManager
import com.cytavel.userbundle.business.medal.view.layoutmanager.CenterSnapHelper

class BannerLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  private var itemSpace: Int = 0
  private var centerScale: Float = 0.toFloat()
  private var moveSpeed: Float = 0.toFloat()
  private var isFling: Boolean = false
  private lateinit var mRecyclerView: RecyclerView
  private var currentIndex: Int = 0
  private var showIndicator: Boolean = false
  private var indicatorContainer: RvUIndicator? = null
  private var bannerSize = 1
  private val mLayoutManager by lazy {
    BannerLayoutManager(context)
  }

  init {
    // init must run before initView, because initView copies itemSpace, centerScale, moveSpeed and
    // isFling into the manager.
    init(attrs)
    initView(context)
  }

  private fun init(attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout)
    showIndicator = typedArray.getBoolean(R.styleable.BannerLayout_blShowIndicator, true)
    isFling = typedArray.getBoolean(R.styleable.BannerLayout_blFlingScroll, false)
    // When the attributes are absent, the defaults are 40 for item space, 1.5 for center scale and
    // 1.0 for move speed.
    itemSpace = typedArray.getInt(R.styleable.BannerLayout_blItemSpace, 40)
    centerScale = typedArray.getFloat(R.styleable.BannerLayout_blCenterScale, 1.5f)
    moveSpeed = typedArray.getFloat(R.styleable.BannerLayout_blMoveSpeed, 1.0f)

    // The TypedArray is recycled only after every attribute has been read.
    typedArray.recycle()

  }

  private fun initView(context: Context) {
    mLayoutManager.setFling(isFling)
    mLayoutManager.setItemSpace(itemSpace)
    mLayoutManager.setCenterScale(centerScale)
    mLayoutManager.setMoveSpeed(moveSpeed)

    mRecyclerView = RecyclerView(context).apply {
      layoutManager = mLayoutManager
      overScrollMode = View.OVER_SCROLL_NEVER

      val snapHelper = CenterSnapHelper()
      snapHelper.attachToRecyclerView(this)

      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          // Comparing against currentIndex means a single move fires one callback, even though
          // dragging, settling and idle each call this method.
          val position = mLayoutManager.getCurrentPosition()
          if (currentIndex != position) {
            currentIndex = position
            onBannerScrollListener?.onStateChanged(currentIndex)
            refreshIndicator()
          }
        }
      })
    }

    // The padding is 100 raw pixels at the top and bottom, added around a RecyclerView whose
    // height wraps its content.
    setPadding(0, 100, 0, 100)
    addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

  }

  /**
   * 滚动监听
   */
  private var onBannerScrollListener: OnBannerScrollListener? = null

  /**
   * 指示器切换
   */
  @Synchronized
  private fun refreshIndicator() {
    // The indicator is skipped when hidden or with a single banner, and modulo keeps it in range:
    // index 7 with bannerSize 5 shows dot 2.
    if (showIndicator && bannerSize > 1) {
      indicatorContainer?.setPosition(currentIndex % bannerSize)
    }
  }

  // The indicator is sized to the current bannerSize here, and setBannerSize resizes it again
  // later.
  fun attachToUIndicator(uIndicator: RvUIndicator) {
    indicatorContainer = uIndicator
    indicatorContainer?.setSize(this.bannerSize)
  }

  fun setAdapter(adapter: RecyclerView.Adapter<*>) {
    mRecyclerView.adapter = adapter
  }

  // Every call also switches the manager out of infinite mode.
  fun setBannerSize(bannerSize: Int) {
    this.bannerSize = bannerSize
    indicatorContainer?.setSize(bannerSize)

    //禁用无限轮播
    mLayoutManager.setInfinite(false)
  }

  fun setCenterScale(centerScale: Float) {
    this.centerScale = centerScale
    mLayoutManager.setCenterScale(centerScale)
  }

  fun setCurrentIndex(currentIndex: Int) {
    // An index above bannerSize returns without scrolling or touching the indicator.
    if (currentIndex > bannerSize) {
      return
    }
    this.currentIndex = currentIndex
    // The jump is immediate, and the indicator is refreshed here directly instead of being left to
    // the scroll listener.
    mRecyclerView.scrollToPosition(currentIndex)
    refreshIndicator()
  }

  fun setItemSpace(itemSpace: Int) {
    this.itemSpace = itemSpace
    mLayoutManager.setItemSpace(itemSpace)
  }

  fun setMoveSpeed(moveSpeed: Float) {
    this.moveSpeed = moveSpeed
    mLayoutManager.setMoveSpeed(moveSpeed)
  }

  fun setOnBannerScrollListener(listener: OnBannerScrollListener) {
    onBannerScrollListener = listener
  }

  // The orientation is forwarded to the manager but not kept in a field.
  fun setOrientation(orientation: Int) {
    mLayoutManager.orientation = orientation
  }

  fun setShowIndicator(showIndicator: Boolean) {
    this.showIndicator = showIndicator
    // Hiding only sets visibility; refreshIndicator also checks this flag before moving the dot.
    indicatorContainer?.visibility = if (showIndicator) View.VISIBLE else View.GONE
  }

  /**
   * 滚动监听
   */
  interface OnBannerScrollListener {
    /**
     * 当前位置改变
     * @param position    当前位置
     */
    fun onStateChanged(position: Int)
  }


}
