/*
 * Shows a list of items as a looping pager: the adapter holds realCount real pages plus needPage
 * copies split across both ends, and toRealPosition maps every adapter position back to an index
 * in data. setPages runs createItem to rebuild data and counts, then startPager to attach or
 * refresh BannerAdapter and jump to the first real page. Whenever scrolling stops on an end copy,
 * the page-change listener jumps without animation to the matching real page, so the ends wrap. A
 * posted task advances the page every autoTurningTime ms; touch, visibility, attach state and the
 * visibility reported by a parent NestedScrollView or RecyclerView start and stop it. Several
 * private ViewPager members are reached by reflection to set the scroller, the drawing order and
 * the settle on release, and the removal methods rebuild the list without a page and report a load
 * failure to the parent container once nothing remains.
 */
package com.cytavel.ads.base.view.banner

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.OnCellClickListener
import com.cytavel.ads.base.view.banner.indicator.Indicator
import com.cytavel.ads.base.view.banner.transformer.HorizontalPageTransformer
import com.cytavel.ads.base.view.banner.transformer.VerticalPageTransformer
import com.cytavel.ads.base.view.helper.NestedScrollViewScrollListenerHelper
import com.cytavel.ads.base.view.helper.RecyclerViewScrollListenerHelper
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.ext.isViewSelfVisible
import com.cytavel.ads.ext.logd
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.holder.HolderCreator
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.IOnTemplateClickListener
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.hellobikeatlas.R
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 无限轮播viewpager
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs), FeedbackInterface, IOnAdContainerHandler {

  /**
   * Cleared on drag and by stopTurning; set by startTurning and on settle or idle. startTurning
   * and startPager read it to avoid scheduling the task twice.
   */
  private var isAutoPlay = false
  /**
   * Adapter count: realCount plus needPage copies, e.g. 3 items with needPage 2 give 5; a single
   * item gets exactly 1 so it cannot loop, and empty data gives 0.
   */
  private var needCount = 0 //item的总数
  private var indicatorVisible = true
  var mOrientation = 0

  /**
   * Armed by the first attach after startPager; while it is set, every later attach clears
   * ViewPager's private mFirstLayout.
   */
  private var isFirstLayoutToField = false

  companion object {
    const val HORIZONTAL = 0
    const val VERTICAL = 1
    private const val DEFAULT_AUTO_TIME = 3000
    private const val DEFAULT_PAGER_DURATION = 800
    private const val DEFAULT_ORIENTATION = HORIZONTAL
    private const val VEL_THRESHOLD = 400
    private const val NORMAL_COUNT = 2
  }

  private val TAG = "BannerViewPager"

  private var scrollView: NestedScrollView? = null

  private var recyclerView: RecyclerView? = null

  private var multiWidth = 0 // 对应视图宽度，像素值

  /**
   * Width divided by height, from setItemRatio; when above 0, onMeasure derives the height from
   * the measured width.
   */
  private var dimensionRatio = 0F

  /**
   * Real items in display order; adapter positions index into it only through toRealPosition.
   */
  private val data = ArrayList<Any>()


  var holderCreator: HolderCreator? = null
    private set

  private var indicator: Indicator? = null

  private var onCellClickListener: OnBannerPageChangeListener? = null

  private var isCanAutoPlay = false
  /**
   * Whether the pager was last seen inside its scroll parent's visible area. It is set after size
   * changes and scroll stops, and it gates page-selected callbacks when a scroll parent is set.
   */
  private var isLocalVisibleDefault = false

  /**
   * Allocated only by setOverlapStyle(true); getChildDrawingOrder dereferences both caches with !!
   * whenever overlapStyle is set.
   */
  private var childCenterXAbs: ArrayList<Int>? =
      null //每个child的X绝对值的缓存
  private var childIndex: SparseIntArray? = null  //每个child的X绝对值及对应的index
  private var overlapStyle = false  //是否是重叠样式
  private var itemHBItemRoudHelper: HBItemRoudHelper? = null

  private var autoTurningTime = DEFAULT_AUTO_TIME
  private var pagerScrollDuration = DEFAULT_PAGER_DURATION

  /**
   * Receives loadFail from processAllDetele once every item has been removed.
   */
  var parentContainer: BaseAdView? = null
  private var adSourceBean: HBAdSourcesBean? = null

  /**
   * Kotlin runs this block in textual order, before the initializers of properties declared
   * further down such as needPage, currentPage and task; the listener reads those only later, when
   * page events arrive.
   */
  init {
    initValues(attrs)
    setTransformer()
    setPagerScrollDuration(pagerScrollDuration)
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
        when (state) {
          // When scrolling stops on an end copy, jump without animation to the real page showing
          // the same item: with 3 items and sidePage 1, page 0 goes to 3 and page 4 goes to 1.
          ViewPager.SCROLL_STATE_IDLE -> {
            if (childCount > 0) {
              if (currentItem == 0) {
                setCurrentItem(realCount, false)
              } else if (currentItem >= realCount + sidePage) {
                setCurrentItem(currentItem - realCount, false)
              }
            }
            currentPage = currentItem
            isAutoPlay = true
          }
          // The same wrap happens when a drag starts, guarded by the child count, so the user can
          // keep dragging past either end; the auto-turn flag is cleared for the duration of the
          // drag.
          ViewPager.SCROLL_STATE_DRAGGING -> {
            if (childCount > 0) {
              if (currentItem == 0 && childCount > realCount) {
                setCurrentItem(realCount, false)
              } else if (currentItem >= realCount + sidePage && currentItem - realCount < childCount) {
                setCurrentItem(currentItem - realCount, false)
              }
            }
            currentPage = currentItem
            isAutoPlay = false
          }
          ViewPager.SCROLL_STATE_SETTLING -> {
            isAutoPlay = true
          }
        }
      }

      // Position and offset are kept for handleAutoPlayActionUpOrCancel, which picks the release
      // target from them.
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mPageScrollPosition = position
        mPageScrollPositionOffset = positionOffset
        indicator?.onPageScrolled(toRealPosition(position), positionOffset)
      }

      override fun onPageSelected(position: Int) {
        // True when the page being left is an end copy (with 3 items, sidePage 1 and needCount 5,
        // that is page 0 or page 4). That selection is the silent wrap jump, which lands on the
        // same real item, so the indicator and listener are not told again.
        val isRight =
          (currentPage == sidePage - 1 || currentPage == needCount - (sidePage - 1)) || ((position != currentPage) && (needCount - currentPage) == sidePage)
        currentPage = position
        if (isRight) return
        indicator?.onPageSelected(toRealPosition(position))
        // Inside a scroll parent, the listener hears selections only while the pager is in the
        // parent's visible area; without a scroll parent it always hears them.
        if ((scrollView != null || recyclerView != null) && isLocalVisibleDefault) {
          onCellClickListener?.onPageSelected(toRealPosition(position))
        } else if (scrollView == null && recyclerView == null) {
          onCellClickListener?.onPageSelected(toRealPosition(position))
        }
      }
    })
  }

  /**
   * 按宽高比计算高度
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var widthMeasureSpec = widthMeasureSpec
    var heightMeasureSpec = heightMeasureSpec
    // Height = width / ratio: setItemRatio(16, 9) on a 1080 px width gives 607 px, and both specs
    // are forced to EXACTLY.
    if (dimensionRatio > 0) {
      val width = MeasureSpec.getSize(widthMeasureSpec)
      val height = (width / dimensionRatio).toInt()
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(
        width, MeasureSpec.EXACTLY
      )
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(
        height, MeasureSpec.EXACTLY
      )
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  /** Indicates whether to intercept the touch event.  */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // With no pages yet, touches pass through to children and parents.
    if (currentItem == 0 && childCount == 0)
      return false
    try {
      if (mOrientation == VERTICAL) {
        // Vertical mode reuses ViewPager's horizontal logic by swapping the axes, then swaps them
        // back so children see the original coordinates.
        val intercept = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev) // return touch coordinates to original reference frame for any child views
        return mIsAllowUserScroll && intercept
      } else {
        return if (mIsAllowUserScroll) super.onInterceptTouchEvent(ev) else false
      }
    } catch (e: IllegalArgumentException) {
      // An IllegalArgumentException from super is logged and treated as not intercepting.
      e.printStackTrace()
    }
    return false
  }

  /** The real handler for the event.  */
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    if (!mIsAllowUserScroll) {
      return false
    }
    if (currentItem == 0 && childCount == 0)
      return false
    try {
      // The release is not passed to ViewPager: handleAutoPlayActionUpOrCancel picks and scrolls
      // to the target page itself, and the event is reported as unhandled.
      if (ev.action == MotionEvent.ACTION_CANCEL ||
          ev.action == MotionEvent.ACTION_UP
      ) {
        handleAutoPlayActionUpOrCancel()
        return false
      }
      return if (mOrientation == VERTICAL) {
        super.onTouchEvent(swapXY(ev))
      } else {
        super.onTouchEvent(ev)
      }
    } catch (ex: IllegalArgumentException) {
      ex.printStackTrace()
    }
    return false
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    try {
      // A finger down pauses auto-turning and any release restarts it, so the banner does not
      // advance under the user's finger; this runs before interception and touch handling see the
      // event.
      if (isCanAutoPlay && realCount > 1) {
        when (ev.action) {
          MotionEvent.ACTION_DOWN -> stopTurning()
          MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> startTurning()
        }
      }
      return super.dispatchTouchEvent(ev)
    } catch (e: Throwable) {
      // Any throwable during dispatch is logged and the event is reported as unhandled.
      e.printStackTrace()
    }

    return false
  }

  /** If the viewpager is set VERTICAL, swaps the x and y of the touch event.  */
  private fun swapXY(ev: MotionEvent): MotionEvent {
    // Coordinates are scaled as well as swapped: on a 1000x500 view, x=800, y=100 becomes x=200,
    // y=400. ev is changed in place, so a second call restores it.
    val width = width.toFloat()
    val height = height.toFloat()
    ev.setLocation(ev.y / height * width, ev.x / width * height)
    return ev
  }

  private fun initValues(attrs: AttributeSet?) {
    if (attrs != null) {
      // The integer indexes are positions within the BannerViewPager styleable array, so they
      // depend on that array's attribute order.
      val ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager)
      mOrientation = ta.getInt(3, DEFAULT_ORIENTATION)
      autoTurningTime = ta.getInteger(1, DEFAULT_AUTO_TIME)
      pagerScrollDuration = ta.getInteger(5, DEFAULT_PAGER_DURATION)
      // Auto-play defaults to on when the attribute is absent.
      isCanAutoPlay = ta.getBoolean(0, true)
      multiWidth = ta.getDimensionPixelSize(2, 0)
      pageMargin = ta.getDimensionPixelSize(4, 0)
      ta.recycle()
    }
  }

  private fun setTransformer() {
    // Horizontal mode keeps overScrollMode at 0, the platform's OVER_SCROLL_ALWAYS; vertical mode
    // turns overscroll off.
    var pageTransformer = 0
    if (mOrientation == VERTICAL) {
      setPageTransformer(VerticalPageTransformer())
      pageTransformer = View.OVER_SCROLL_NEVER
    } else {
      setPageTransformer(HorizontalPageTransformer())
    }
    overScrollMode = pageTransformer
  }

  /**
   * 设置banner是否可以自动播放
   */
  fun setAutoPlay(autoPlay: Boolean): BannerViewPager {
    isCanAutoPlay = autoPlay
    return this
  }

  /**
   * 这里设置banner自动播放时间
   *
   * @param time 以毫秒为单位
   */
  fun setAutoTurningTime(time: Int): BannerViewPager {
    autoTurningTime = time
    // A value of 0 falls back to the 3000 ms default; any other value, negatives included, is
    // stored as given.
    autoTurningTime = if (autoTurningTime == 0) DEFAULT_AUTO_TIME else autoTurningTime
    return this
  }

  fun setOrientation(orientation: Int): BannerViewPager {
    // Only HORIZONTAL or VERTICAL are accepted. The transformer and overscroll mode are reapplied
    // only when the orientation actually changes.
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw IllegalArgumentException("invalid orientation:$orientation")
    }
    if (orientation != mOrientation) {
      mOrientation = orientation
      setTransformer()
    }
    return this
  }

  fun getOrientation(): Int {
    return mOrientation
  }

  fun setFirstLayoutToField(firstLayout: Boolean) {
    isFirstLayoutToField = firstLayout
  }

  fun setItemRatio(width: Int, height: Int): BannerViewPager {
    // A non-positive height is ignored and the previous ratio is kept; a ratio of 0 means no
    // forced height.
    if (height <= 0) {
      return this
    }

    dimensionRatio = width.toFloat() / height
    return this
  }

  fun setItemRoundCorner(itemRoudHelper: HBItemRoudHelper) {
    this.itemHBItemRoudHelper = itemRoudHelper
  }

  fun setMultiWidth(multiWidth: Int): BannerViewPager {
    this.multiWidth = multiWidth
    return setMultiWidth(multiWidth, multiWidth)
  }

  fun setMultiWidth(left: Int, right: Int): BannerViewPager {
    // A negative pageMargin switches on overlap drawing, so neighbouring pages sit under the
    // centred one.
    if (pageMargin != 0) {
      pageMargin = pageMargin
      setOverlapStyle(pageMargin < 0)
    }
    // Requires RelativeLayout.LayoutParams to be set already, or the cast throws. Each side margin
    // is its width plus |pageMargin|, e.g. 40 with a margin of -20 gives 60. needPage grows by 2,
    // giving sidePage 2 at the next createItem, and every such call adds 2 again, so call this
    // before setPages.
    if (left > 0 && right > 0) {
      val params = layoutParams as RelativeLayout.LayoutParams
      params.leftMargin = left + Math.abs(pageMargin)
      params.rightMargin = right + Math.abs(pageMargin)
      offscreenPageLimit = 2
      needPage += 2
    }
    return this
  }

  private fun setOverlapStyle(isOverlap: Boolean) {
    overlapStyle = isOverlap
    childCenterXAbs = if (overlapStyle) ArrayList<Int>() else null
    childIndex = if (overlapStyle) SparseIntArray() else null
  }

  /**
   * 设置页面切换动画
   */
  fun setPageTransformer(transformer: PageTransformer): BannerViewPager {
    // Always requests reverse drawing order.
    setPageTransformer(true, transformer)
    return this
  }


  /**
   * 水平方向时通过反射设置页面切换动画及绘制顺序
   */
  override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) {
    // Vertical mode uses ViewPager's own setter; horizontal mode writes the same private state
    // directly by reflection.
    if (mOrientation == VERTICAL) {
      super.setPageTransformer(reverseDrawingOrder, transformer)
    } else {
      val hasTransformer = transformer != null
      // Any reflection failure is swallowed, leaving whatever state had been set before the
      // failure.
      try {
        val pageTransformer: Field = ViewPager::class.java.getDeclaredField("mPageTransformer")
        pageTransformer.isAccessible = true
        // Re-populate only when the pager goes from no transformer to one or back; replacing one
        // transformer with another skips it.
        val needsPopulate = hasTransformer != (pageTransformer.get(this) != null)
        pageTransformer.set(this, transformer)
        val setChildrenDrawingOrderMethod: Method =
          ViewPager::class.java.getDeclaredMethod(
            "setChildrenDrawingOrderEnabledCompat",
            Boolean::class.javaPrimitiveType
          )
        setChildrenDrawingOrderMethod.isAccessible = true
        // Custom child drawing order is switched on whenever a transformer is present; the overlap
        // ordering in getChildDrawingOrder relies on it.
        setChildrenDrawingOrderMethod.invoke(this, hasTransformer)
        val drawingOrderDeclaredField: Field = ViewPager::class.java.getDeclaredField("mDrawingOrder")
        drawingOrderDeclaredField.isAccessible = true
        if (hasTransformer) {
          // 2: reverse, 1: forward
          drawingOrderDeclaredField.setInt(
            this,
            if (reverseDrawingOrder) 2 else 1
          )
        } else {
          // 0: default
          drawingOrderDeclaredField.setInt(this, 0)
        }
        if (needsPopulate) {
          val populateMethod: Method =
            ViewPager::class.java.getDeclaredMethod("populate")
          populateMethod.isAccessible = true
          populateMethod.invoke(this)
        }
      } catch (e: Exception) {
      }
    }
  }

  /**
   * @param scrollDuration viewPager 切换速度
   */
  fun setPagerScrollDuration(scrollDuration: Int): BannerViewPager {
    // Installs XBannerScroller, so every page change, manual or automatic, lasts this many
    // milliseconds.
    pagerScrollDuration = scrollDuration
    setScrollDuration(pagerScrollDuration)
    return this
  }


  /**
   * 数据初始化
   */
  @JvmOverloads
  fun setPages(items: List<Any>?, startPosition: Int = 0) {
    // Null or empty input hides the pager completely.
    visibility = if (items != null && items.size != 0) View.VISIBLE else View.GONE
    createItem(items)
    startPager(startPosition)
    // With one item nothing scrolls, so the listener is told about page 0 directly.
    if (items?.size == 1)
      onCellClickListener?.onPageSelected(0)
  }

  /**
   * Adapter over needCount positions whose views come from holderCreator for the real item.
   * notifyDataSetChanged arms a counter so existing pages report POSITION_NONE and ViewPager
   * rebuilds them with the new data.
   */
  inner class BannerAdapter : PagerAdapter() {
    private var mChildCount = 0

    override fun notifyDataSetChanged() {
      // Example: with count 5, the next five getItemPosition calls return POSITION_NONE, and later
      // calls fall back to the default.
      mChildCount = count
      super.notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
      return if (mChildCount > 0) {
        mChildCount--
        POSITION_NONE
      } else {
        super.getItemPosition(`object`)
      }
    }

    override fun getCount(): Int {
      return needCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
      return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      // Each adapter position gets its own view for its real item, so end copies are separate
      // views showing the same data; clicks report the real index and the view's tag.
      val realPosition = toRealPosition(position)
      val view = getView(realPosition)
      view?.setOnClickListener(object : OnLazyClickListener {
        override fun onLazyClick(view: View) {
          onCellClickListener?.onCellClick(view, realPosition, view.tag)
        }
      })

      container.addView(view)
      return view!!
    }

    /** Return the View.  */
    private fun getView(position: Int): View? {
      // data is indexed by the real position; this pager is passed for both pager-side parameters.
      var template = holderCreator?.createTemplate(
        context, position,
        data[position], this@BannerViewPager, this@BannerViewPager
      )
      template?.setItemRoundCorner(itemHBItemRoudHelper)
      template?.setOnOnTemplateClickListener(object : IOnTemplateClickListener {
        override fun onTemplateInnerClick(url: String) {
          logd("onTemplateInnerClick")
        }

      })
      return template?.getView()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      container.removeView(`object` as View)
    }
  }

  /**
   * 重置状态创造view
   */
  private var needPage = NORMAL_COUNT
  /**
   * realCount is the number of real items. needPage, the total number of copies, starts at 2 and
   * grows by 2 per setMultiWidth call; createItem derives sidePage from it.
   */
  private var realCount = 0
  private var sidePage = 0  //两边各放的页数
  private fun createItem(items: List<Any>?) {
    // A missing holderCreator is treated as empty data, so set it before setPages.
    if (items == null || items.isEmpty() || holderCreator == null) {
      data.clear()
      realCount = 0
      needCount = 0
    } else {
      data.clear()
      realCount = items.size

      // 主要是为了放两边页面
      sidePage = needPage / 2

      // Example: 3 items and needPage 2 give 5 positions, [copy of 3rd, 1st, 2nd, 3rd, copy of
      // 1st]; a single item gets no copies.
      needCount = if (realCount == 1) realCount else realCount + needPage
      data.addAll(items)
      // 被清空后，数据重新添加，需要重新添加父布局
      if (indicator != null && indicator!!.getView() != null && indicator!!.getView()?.getParent() == null) {
        // The indicator is put back into this pager's parent, with its own params, only when it
        // was detached and there is more than one item; the parent must be a ViewGroup.
        if (realCount > 1) {
          (parent as ViewGroup).addView(indicator!!.getView(), indicator!!.getParams())
        }
      }
    }
  }

  private var mIsFirstInvisible = true

  private fun startPager(startPosition: Int) {
    // With empty data, existing pages are refreshed away and the adapter is detached.
    if (data.isEmpty()) {
      adapter?.notifyDataSetChanged()
      adapter = null
      return
    } else if (startPosition > realCount - 1) {
      return
    } else {
      if (adapter == null) {
        adapter = BannerAdapter()
      } else {
        adapter?.notifyDataSetChanged()
      }
      // Swiping is disabled when there is only one item.
      setIsAllowUserScroll(realCount > 1)
      // Clearing the flag means the next attach only re-arms it.
      setFirstLayoutToField(false)
      isFocusable = true
      // Start on a real page: startPosition 0 with sidePage 1 is adapter item 1.
      currentPage = startPosition + sidePage
      setCurrentItem(currentPage, false) // 哪一页

      indicator?.initIndicatorCount(realCount)

      if (isCanAutoPlay && !isAutoPlay) {
        startTurning()
      }
    }
    if (indicator != null && indicator!!.getView() != null) {
      indicator!!.getView()?.visibility = if (indicatorVisible) View.VISIBLE else View.GONE
    }
  }


  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    // Auto-turning restarts only if some part of the pager is on screen; becoming GONE or
    // INVISIBLE pauses it.
    if (visibility == View.VISIBLE && getLocalVisibleRect(Rect())) {
      startTurning()
    } else if (View.GONE == visibility || View.INVISIBLE == visibility) {
      onInvisibleToUser()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (isFirstLayoutToField) {
      try {
        val mFirstLayout: Field = ViewPager::class.java.getDeclaredField("mFirstLayout")
        mFirstLayout.isAccessible = true
        // Cleared after super so a re-attached pager is not laid out as if for the first time. The
        // scroll-parent listeners are registered again after this.
        mFirstLayout.set(this, false)
      } catch (e: NoSuchFieldException) {
        e.printStackTrace()
      } catch (e: IllegalAccessException) {
        e.printStackTrace()
      }
      addScrollListener()
    } else {
      // The first attach after startPager only arms the flag, so the reflective reset above
      // applies from the next attach onwards; scroll listeners are registered in both cases.
      isFirstLayoutToField = true
      addScrollListener()
    }
  }

  /**
   * Auto-turning is paused and the parent scroll listeners are dropped, so a detached pager gets
   * no callbacks.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    onInvisibleToUser()
    removeScrollListener()
  }

  /**
   * 当banner不可见时停止计时
   */
  private fun onInvisibleToUser() {
    stopTurning()

    if (!mIsFirstInvisible && isAutoPlay && realCount > 0 && mPageScrollPositionOffset != 0f) {
      //当banner不可见时重新设置当前页
      setCurrentItem(currentItem - 1, false)
      setCurrentItem(currentItem + 1, false)
    }
    mIsFirstInvisible = false
  }

  /**
   * One auto-turn step. When the pager is hidden, it stops inside a scroll parent (where
   * reSetLocalVisible restarts it later) and otherwise just reschedules itself. When visible, it
   * advances one page smoothly and reschedules; on reaching realCount + sidePage + 1 (5 with 3
   * items and sidePage 1), it jumps to sidePage without animation and runs again at once.
   */
  private val task = object : Runnable {
    override fun run() {
      if (isAutoPlay && realCount > 1 && childCount > 0) {
        if (!isViewSelfVisible(this@BannerViewPager)) {
          if (scrollView != null || recyclerView != null) {
            stopTurning()
          } else {
            postDelayed(this, this@BannerViewPager.autoTurningTime.toLong())
          }
          return
        }
        currentPage += 1
        if (currentPage >= realCount + sidePage + 1) {
          setCurrentItem(sidePage, false)
          currentPage = sidePage
          post(this)
        } else {
          setCurrentItem(currentPage)
          postDelayed(this, autoTurningTime.toLong())
        }
      }
    }
  }

  /**
   * 开始轮播
   */
  fun startTurning() {
    // Needs auto-play enabled and more than one item. Any pending task is removed first so only
    // one is ever queued, and the first step comes after a full interval.
    if (isCanAutoPlay && realCount > 1) {
      if (isAutoPlay)
        stopTurning()
      postDelayed(task, autoTurningTime.toLong())
      isAutoPlay = true
    }
  }

  /**
   * 停止轮播
   */
  fun stopTurning() {
    // Removing a task that is not pending has no effect.
    removeCallbacks(task)
    isAutoPlay = false
  }

  /**
   * In overlap style, children are drawn from the farthest to the nearest to the pager's centre,
   * so the centred page is on top. Example: distances 300, 0, 300 become keys 300, 0, 301; sorted
   * [0, 300, 301], draw steps 0, 1, 2 return children 2, 0, 1.
   */
  protected override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
    if (overlapStyle) {
      val childIndex = childIndex
      val childXAbs = childCenterXAbs
      // Distances are rebuilt at the start of each drawing pass, or when the child count no longer
      // matches the cache.
      if (i == 0 || childIndex!!.size() != childCount) {
        childXAbs!!.clear()
        childIndex!!.clear()
        val mid = getViewCenterX(this)
        if (childCount > 0) {
          var j = 0
          do {
            val view = getChildAt(j)
            var distance: Int = Math.abs(mid - getViewCenterX(view))
            // Equal distances, such as mirror-image neighbours, are split by adding 1, because the
            // distance is the map key.
            if (childIndex.indexOfKey(distance) >= 0) {
              distance += 1
            }
            childXAbs.add(distance)
            childIndex.append(distance, j)
          } while (++j < childCount)
        }
        childXAbs.sort()
      }
      return childIndex!!.get(childXAbs!![childCount - 1 - i])
    } else {
      return super.getChildDrawingOrder(childCount, i)
    }
  }

  /**
   * Screen coordinates put the pager and its children in the same frame.
   */
  private fun getViewCenterX(v: View): Int {
    val outLocation = IntArray(2)
    v.getLocationOnScreen(outLocation)
    return outLocation[0] + v.width / 2
  }

  /**
   * item的点击监听
   */
  fun setBannerPageChangeListener(onCellClickListener: OnBannerPageChangeListener): BannerViewPager {
    this.onCellClickListener = onCellClickListener
    return this
  }

  // 设置切换时长
  fun setScrollDuration(duration: Int) {
    // XBannerScroller replaces the private scroller by reflection; on failure, the default
    // scroller and its durations stay in place.
    try {
      val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
      mScroller.isAccessible = true
      mScroller.set(this, XBannerScroller(context, duration))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  private var mIsAllowUserScroll = true
  private var currentPage = 0
  private var mPageScrollPosition = 0
  private var mPageScrollPositionOffset = 0f
  /**
   * Example: currentItem 2, a drag back leaving position 1 at offset 0.5 with velocity 0 settles
   * on page 1; a drag forward leaving position 2 at offset 0.4 with velocity 0 settles on page 3.
   */
  private fun handleAutoPlayActionUpOrCancel() {
    // Decide from the velocity and the scroll offset whether to settle on the next page
    // or stay on the page at the scroll position.
    val xVelocity = getXVelocity()
    val currentPage = currentItem
    // When the position is behind currentItem, the drag heads to the previous page. It stays on
    // position + 1 when the velocity is at most 400 and either the offset is at least 0.7 or the
    // velocity is at most -400.
    val toNextPage = if (mPageScrollPosition < currentPage) {
      !(xVelocity > VEL_THRESHOLD) &&
          (!(mPageScrollPositionOffset < 0.7f) || !(xVelocity > -VEL_THRESHOLD))
    } else {
      // When the position equals currentItem, it moves on after a leftward fling faster than 400
      // px/s, or once the offset passes 0.3 without a fast rightward fling. A position ahead of
      // currentItem targets that position itself.
      mPageScrollPosition == currentPage &&
          (xVelocity < -VEL_THRESHOLD || mPageScrollPositionOffset > 0.3f && xVelocity < VEL_THRESHOLD)
    }
    setBannerCurrentItemInternal(if (toNextPage) mPageScrollPosition + 1 else mPageScrollPosition, true)
  }

  /**
   * Reads ViewPager's private tracker, active pointer and maximum velocity, and returns px per
   * second (units of 1000 ms) capped at that maximum. Any failure, including a missing tracker,
   * gives 0, so the decision then rests on the offset alone.
   */
  private fun getXVelocity(): Float {
    try {
      // We get the velocity tracker.
      val velocityTrackerField: Field = ViewPager::class.java.getDeclaredField("mVelocityTracker")
      velocityTrackerField.isAccessible = true
      val velocityTracker = velocityTrackerField.get(this) as VelocityTracker

      // Current active pointer field value.
      val activePointerField: Field = ViewPager::class.java.getDeclaredField("mActivePointerId")
      activePointerField.isAccessible = true
      val activePointer: Int = activePointerField.getInt(this)

      // Max velocity field value
      val mMaximumVelocityField: Field = ViewPager::class.java.getDeclaredField("mMaximumVelocity")
      mMaximumVelocityField.isAccessible = true
      val mMaximumVelocity: Int = mMaximumVelocityField.getInt(this)

      // Now we compute the current velocity and return it
      velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
      return velocityTracker.getXVelocity(activePointer)
    } catch (e: Exception) {
      return 0f
    }
  }

  /**
   * setCurrentItemInternal to public
   */
  fun setBannerCurrentItemInternal(item: Int, smoothScroll: Boolean) {

    // Positions past the last adapter item are ignored.
    if (item > needCount - 1)
      return

    try {
      val setCurrentItemInternal: Method = ViewPager::class.java.getDeclaredMethod(
        "setCurrentItemInternal",
        Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType
      )
      setCurrentItemInternal.isAccessible = true
      // The trailing true is ViewPager's force flag, so the pager re-settles even when item equals
      // currentItem, e.g. snapping back after a short drag.
      setCurrentItemInternal.invoke(this, item, smoothScroll, true)
      ViewCompat.postInvalidateOnAnimation(this)
    } catch (e: Exception) {
    }
  }


  /**
   * 自定义Scroller,控制ViewPager切换速度
   */
  class XBannerScroller : Scroller {
    /**
     * Both startScroll overloads ignore the requested duration, so flings and programmatic scrolls
     * alike take mDuration (800 ms by default).
     */
    private var mDuration = DEFAULT_PAGER_DURATION

    constructor(context: Context, duration: Int) : super(context) {
      mDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
      super.startScroll(startX, startY, dx, dy, mDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
      super.startScroll(startX, startY, dx, dy, mDuration)
    }
  }


  /**
   * With one item, the pager is cleared and false is returned; otherwise the current real page is
   * removed and true is returned.
   */
  fun removeCurrentPage(): Boolean {
    if (realCount == 1) {
      setPages(ArrayList())
      return false
    }
    // The rebuild is dispatched to the main thread, so true is returned before the page is
    // actually gone.
    GlobalScope.launch(Dispatchers.Main) {
      try {
        val newList = data.toMutableList()
        val currRealCurrentPage = toRealPosition(currentItem)
        newList.removeAt(currRealCurrentPage)
        // The same index stays selected and now shows the next item; removing the last item
        // restarts at 0, e.g. 3 items with real page 2 removed leaves 2 items starting at page 0.
        if (currRealCurrentPage < realCount - 1) {
          setPages(newList, currRealCurrentPage)
        } else {
          setPages(newList)
        }

      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }

    return true
  }


  /**
   * Removes the first element equal to creativeBean and returns whether any items remain. Empty
   * data clears the pager and returns false; a bean that is not found changes nothing and yields
   * true.
   */
  private fun removeAdCardItemByCreativeBean(creativeBean: HBAdCreativeBean?): Boolean {
    if (data.isEmpty()) {
      setPages(ArrayList())
      return false
    }
    val newList = data.toMutableList()
    try {
      val index = newList.indexOf(creativeBean as Any)
      if (index >= 0) {
        newList.removeAt(index)
        if (index < realCount - 1) {
          setPages(newList, index)
        } else {
          setPages(newList)
        }
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return newList.isNotEmpty()
  }

  fun setHolderCreator(holderCreator: HolderCreator): BannerViewPager {
    assignHolderCreator(holderCreator)
    return this
  }

  fun assignHolderCreator(holderCreator: HolderCreator?) {
    this.holderCreator = holderCreator
  }

  /**
   * Indicator绑定
   */
  fun setIndicator(indicator: Indicator?): BannerViewPager {
    this.indicator = indicator
    return this
  }

  /**
   * 是否允许用户滑动
   */
  fun setIsAllowUserScroll(isAllowUserScroll: Boolean) {
    this.mIsAllowUserScroll = isAllowUserScroll
  }

  /**
   * 开始时的页数
   */
  fun setStartPosition(position: Int) {
    startPager(position)
  }

  /**
   * viewpager 的回调
   */
  interface OnBannerPageChangeListener : OnCellClickListener {
    /**
     * banner页面选中时回调
     */
    fun onPageSelected(position: Int)
  }

  /**
   * Real index of currentPage, never below 0.
   */
  val currentPager: Int
    get() = (toRealPosition(currentPage)).coerceAtLeast(0)

  // 将adapter中的位置转换为真实数据的位置
  private fun toRealPosition(position: Int): Int {
    var realPosition: Int
    // Shift by sidePage and wrap: with 3 items and sidePage 1, positions 0..4 map to 2, 0, 1, 2,
    // 0. Kotlin's % keeps the sign of the dividend, hence the correction below.
    realPosition = if (realCount == 0) 0 else (position - sidePage) % realCount

    if (realPosition < 0) {
      realPosition += realCount
    }
    return realPosition
  }

  /**
   * Auto-turning pauses while the feedback UI is open and resumes when it is dismissed.
   */
  override fun feedbackBtnClick() {
    stopTurning()
  }

  override fun feedbackPopDismiss() {
    startTurning()
  }

  /**
   * Registers with the helpers for whichever scroll parent was set; when scrolling settles, the
   * pager's visibility inside that parent is re-evaluated. A new RecyclerView listener object is
   * created on each call.
   */
  private fun addScrollListener() {
    NestedScrollViewScrollListenerHelper.addScrollListener(scrollView, scrollViewListener)
    RecyclerViewScrollListenerHelper.addScrollListener(recyclerView, object : RecyclerViewScrollListenerHelper.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, isVisibie: Boolean, newState: Int) {
        super.onScrollStateChanged(recyclerView, isVisibie, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          reSetLocalVisible(isVisibie && isViewSelfVisible(this@BannerViewPager, recyclerView))
        }
      }
    })
  }

  private val scrollViewListener = object : NestedScrollViewScrollListenerHelper.OnScrollListener {
    override fun onScrollFinished(scrollView: NestedScrollView) {
      reSetLocalVisible(isViewSelfVisible(this@BannerViewPager, scrollView))
    }
  }


  /**
   * The RecyclerView listener is removed by passing the RecyclerView only, not the listener
   * object.
   */
  private fun removeScrollListener() {
    NestedScrollViewScrollListenerHelper.removeScrollListener(scrollView, scrollViewListener)
    RecyclerViewScrollListenerHelper.removeScrollListener(recyclerView)
  }

  /**
   * Acts only on a change: becoming visible reports the current real page and restarts
   * auto-turning, and becoming hidden stops it.
   */
  private fun reSetLocalVisible(isLocalVisibleScrolled: Boolean) {
    logd("默认是否可见 " + isLocalVisibleDefault)
    logd("停止滑动后是否可见$isLocalVisibleScrolled")
    if (isLocalVisibleDefault != isLocalVisibleScrolled) {
      if (isLocalVisibleScrolled) {
        logd("由不可见到可见")
        onCellClickListener?.onPageSelected(currentPager)
        isLocalVisibleDefault = true
        startTurning()
      } else {
        logd("由可见到不可见")
        isLocalVisibleDefault = false
        stopTurning()
      }
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    if (scrollView != null || recyclerView != null) {
      // After 100 ms, the initial visibility inside the scroll parent is worked out, with
      // NestedScrollView taking precedence when both are set; if visible, the current real page is
      // reported.
      Handler().postDelayed({
        val parentScroll: ViewGroup = (scrollView ?: recyclerView)!!
        isLocalVisibleDefault = isViewSelfVisible(this@BannerViewPager, parentScroll)
        if (isLocalVisibleDefault) {
          onCellClickListener?.onPageSelected(currentPager)
        }
      }, 100)

    }
  }

  fun setParentRecycleView(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView
    // The pager's direct parent must be a BaseAdView, or the cast throws.
    RecyclerViewScrollListenerHelper.setRecyclerView(recyclerView, parent as BaseAdView)
  }

  fun setParentScrollView(scrollView: NestedScrollView) {
    this.scrollView = scrollView
    NestedScrollViewScrollListenerHelper.setNestedScrollView(scrollView)
  }

  override fun getAdSourcesBeanData(): HBAdSourcesBean? {
    return adSourceBean
  }

  override fun removeItem(creativeBean: HBAdCreativeBean?): Boolean {
    // Removes whichever page is current; creativeBean is not consulted.
    return removeCurrentPage()
  }

  override fun processAllDetele() {
    // Only HBContainerAdView and HBBannerAdView parents are told the load failed, with code 1; any
    // other container is not notified.
    val container = parentContainer ?: return
    if (container is HBContainerAdView) {
      container.loadFail(1, "数据已清空")
    } else if (container is HBBannerAdView) {
      container.loadFail(1, "数据已清空")
    }
  }

  fun setAdSourceBean(adSourceBean: HBAdSourcesBean?) {
    this.adSourceBean = adSourceBean
  }

  override fun removeAdCardItem(creativeBean: HBAdCreativeBean?) {
    // When no items remain after the removal, the parent container is told that all data is gone.
    if (!removeAdCardItemByCreativeBean(creativeBean)) {
      processAllDetele()
    }
  }

  fun isCanAutoPlay(): Boolean {
    return isCanAutoPlay
  }

  fun isAutoPlay(): Boolean {
    // Reports false for a single item even if the flag is set.
    return isAutoPlay && realCount > 1
  }

  fun setIndicatorVisible(indicatorVisible: Boolean) {
    // Takes effect at the next startPager that gets past its range check.
    this.indicatorVisible = indicatorVisible
  }

}
