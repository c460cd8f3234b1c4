/*
 * Hosts a tab strip above a content column and swaps the column's child views when a tab is
 * picked. Callers pass a state of titled view groups to refresh(). refresh() rebuilds the tabs
 * only when the titles change, then selects a tab. TabLayout's selection callbacks call
 * refreshBottomContentLayout, which adds, removes or animates child views so they match the chosen
 * group. The builder-style setters keep fonts, sizes, colours and padding in fields, so tabs built
 * later pick them up. They also restyle the tabs that already exist.
 */
package com.cytavel.vehicle.ui.widget

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.google.android.material.tabs.TabLayout
import com.hello.pet.R

import kotlin.math.max
import kotlin.math.min

class HMUITrafficFlexContainerView : FrameLayout, TabLayout.OnTabSelectedListener {

    /**
     * Stays null until the first refresh(); while it is null, tab callbacks only restyle the tab
     * text and lay out no content.
     */
    private var mState: HMUITrafficFlexContainerViewState? = null

    //mTabSelectedIndicatorExtend
    private var mExceedWSize: Int = 0

    // tab selected font size
    private var mSelectedFontSize: Float = 18f

    // tab normal font size
    private var mNormalFontSize: Float = 14f

    // tab normal default DEFAULT, selected default BOLD
    private var mSelectedTypeface: Typeface = Typeface.DEFAULT_BOLD
    private var mNormalTypeface: Typeface = Typeface.DEFAULT

    /**
     * Vertical padding for tab text views, applied when tabs are built and by
     * tabTextPaddingBottomAndTop.
     */
    private var mPaddingBottom: Int = 0
    private var mPaddingTop: Int = 0

    /**
     * When null, tab text views keep their own default colour; this is applied when tabs are built
     * and by tabCustomTextColors.
     */
    private var mTabTextColors: ColorStateList? = null

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize()
    }

    /**
     * Inflating with this as root attaches the layout directly to the view, and every later lookup
     * relies on it holding topTabLayout, bottomContentLayout and topLayout.
     */
    private fun initialize() {
        LayoutInflater.from(getContext()).inflate(
            R.layout.hmui_traffic_flex_container_layout,
            this
        )

        // The view listens to its own strip, so every tab selection, including the automatic one
        // on the first addTab, routes through onTabSelected.
        findViewById<TabLayout>(R.id.topTabLayout)?.addOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.topTabLayout)?.setSelectedTabIndicatorGravity(
            TabLayout.INDICATOR_GRAVITY_STRETCH
        )

        // Both states get the same colour, so selection is shown by font size and typeface rather
        // than text colour.
        findViewById<TabLayout>(R.id.topTabLayout)?.setTabTextColors(Color.parseColor("#242629"), Color.parseColor("#242629"))
        findViewById<TabLayout>(R.id.topTabLayout)?.setTabRippleColor(null)
    }

    /**
     * Lays out the content group for the tab's position, records that position in the current
     * state and notifies the state's listener; the tab's custom text view then gets the selected
     * size and typeface.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        mState?.let { state ->
            var index = tab?.position ?: (0 % state.components.size)
            refreshBottomContentLayout(state, index)

            mState?.selectedIndex = index
            // Tabs are rebuilt before the new state is stored, so the position may not fit the
            // current state; the listener is only told when it does.
            if (index < state.components.size) {
                state.selectedListener?.onTabSelected(this, index, state.components[index])
            }
        }

        if (tab?.customView is TextView) {
            tab.customView?.let {
                val textView = it as TextView
                textView.textSize = mSelectedFontSize
                textView.typeface = mSelectedTypeface
            }
        }
    }

    /**
     * Reverts the tab's custom text view to the normal size and typeface; content is left for the
     * next onTabSelected to replace.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab?.customView is TextView) {
            tab.customView?.let {
                val textView = it as TextView
                textView.textSize = mNormalFontSize
                textView.typeface = mNormalTypeface
            }
        }
    }

    /**
     * TabLayout reports selecting the already selected tab as a reselect, so refresh() calling
     * select() on the current tab still reaches onTabSelected and refreshes the content.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        onTabSelected(tab)
    }

    /**
     * Does nothing when the new state equals the stored one by data-class equality, so passing the
     * same instance twice is a no-op.
     */
    fun refresh(state: HMUITrafficFlexContainerViewState) {
        if (mState != state) {
            // Tabs are compared by title only, so a state with the same titles but different views
            // keeps the existing tabs and only replaces content.
            val oldList = mState?.components?.map { component ->
                component.first
            }

            val diffList = state.components.map { component ->
                component.first
            }

            // Example: old titles [A, B] and new [A, B, C] rebuild the strip; new [A, B] with
            // other views skips the rebuild.
            if (oldList != null && oldList != diffList) {
                refreshTopTabLayout(state)
            } else if (oldList == null) {
                refreshTopTabLayout(state)
            }

            // Stored before select() so that the callbacks it triggers read and update this state.
            mState = state

            // An out-of-range selectedIndex selects nothing. A missing tab falls back to the first
            // tab. With a single component the strip has no tabs, so nothing is selected and the
            // content is laid out directly.
            if (state.selectedIndex < state.components.size) {
                (findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(state.selectedIndex)
                    ?: findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(0))?.select()
            }
            // With one component the strip holds no tabs and getTabAt(0) is null, so no callback
            // fires and the content is filled directly here.
            if (state.components.size == 1) {
                refreshBottomContentLayout(state, 0)
            }
        }
    }

    /**
     * Removes every tab; the strip is shown only for two or more components and hidden otherwise.
     */
    private fun refreshTopTabLayout(state: HMUITrafficFlexContainerViewState) {
        findViewById<TabLayout>(R.id.topTabLayout)?.removeAllTabs()

        if (state.components.size > 1) {
            findViewById<TabLayout>(R.id.topTabLayout)?.visibility = VISIBLE

            state.components.forEach { component ->
                val tab = findViewById<TabLayout>(R.id.topTabLayout)?.newTab()
                tab?.text = component.first

                // Each tab gets its own TextView carrying the current normal size, colours and
                // vertical padding, so later style setters can find it through customView.
                val textView = TextView(context)
                textView.gravity = Gravity.CENTER
                textView.text = component.first
                textView.textSize = mNormalFontSize
                mTabTextColors?.let {
                    textView.setTextColor(it)
                }

                textView.setPadding(0, mPaddingTop, 0, mPaddingBottom)

                tab?.customView = textView
                tab?.let {
                    findViewById<TabLayout>(R.id.topTabLayout)?.addTab(tab)
                }

                // Run after each addition so that the tab which is currently first or last gets
                // the outer padding.
                topTabLayoutExceedW(mExceedWSize)
            }
        } else {
            findViewById<TabLayout>(R.id.topTabLayout)?.visibility = GONE
        }
    }

    /**
     * index must be a valid position in state.components whenever the list is not empty; an empty
     * list hides the content column.
     */
    private fun refreshBottomContentLayout(state: HMUITrafficFlexContainerViewState, index: Int = 0) {
        if (state.components.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.bottomContentLayout)?.visibility = VISIBLE

            val oldCount = findViewById<LinearLayout>(R.id.bottomContentLayout)?.childCount ?: 0
            // An empty column is filled without animation; views that already have a parent are
            // skipped, since addView rejects a view that is attached elsewhere.
            if (oldCount == 0) {
                findViewById<LinearLayout>(R.id.bottomContentLayout)?.layoutTransition = null
                state.components[index].second.forEach {
                    if (it.parent == null) {
                        findViewById<LinearLayout>(R.id.bottomContentLayout)?.addView(it, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                }
            } else {
                // The target list is the chosen group and the current list is the column's
                // children, both in order.
                val newList = ArrayList<View>(state.components[index].second.size)
                newList.addAll(state.components[index].second)
                val oldList = ArrayList<View>(oldCount).apply {
                    if (oldCount > 0) {
                        for (i in 0 until oldCount) {
                            add(findViewById<LinearLayout>(R.id.bottomContentLayout).getChildAt(i))
                        }
                    }
                }

                // Equal lists mean the same views in the same order, so nothing is dispatched.
                if (newList != oldList) {
                    // A fresh transition animates the adds and removes below; durations set
                    // earlier through the duration setters act only on the transition in place
                    // when they were called.
                    findViewById<LinearLayout>(R.id.bottomContentLayout)?.layoutTransition = LayoutTransition()

                    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                        override fun getOldListSize(): Int {
                            return oldList.size
                        }

                        override fun getNewListSize(): Int {
                            return newList.size
                        }

                        // Views are matched by equality, so identity and content checks give the
                        // same answer.
                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return oldList[oldItemPosition] == newList[newItemPosition]
                        }

                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            return oldList[oldItemPosition] == newList[newItemPosition]
                        }
                    }).dispatchUpdatesTo(object : ListUpdateCallback {
                        // DiffUtil gives positions that already account for earlier dispatched
                        // changes, so each new view is inserted where it sits in newList.
                        override fun onInserted(position: Int, count: Int) {
                            for (index in position until (position + count)) {
                                findViewById<LinearLayout>(R.id.bottomContentLayout)?.addView(newList[index], index)
                            }
                        }

                        // Drops count children starting at position, relative to the column as
                        // updated so far.
                        override fun onRemoved(position: Int, count: Int) {
                            findViewById<LinearLayout>(R.id.bottomContentLayout)?.removeViews(position, count)
                        }

                        override fun onMoved(fromPosition: Int, toPosition: Int) {

                        }

                        override fun onChanged(position: Int, count: Int, payload: Any?) {

                        }
                    })
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.bottomContentLayout)?.visibility = GONE
        }
    }

    /**
     * The margin is changed only when the column's params are FrameLayout params. Reassigning the
     * params makes the view lay out again.
     */
    fun bottomLayoutTopMargin(topMargin: Int) {
        findViewById<LinearLayout>(R.id.bottomContentLayout)?.let {
            it.layoutParams?.let { lp ->
                if (lp is LayoutParams) {
                    lp.topMargin = topMargin
                }

                findViewById<LinearLayout>(R.id.bottomContentLayout)?.layoutParams = lp
            }
        }
    }

    fun bottomLayoutBackground(drawable: Drawable) {
        findViewById<LinearLayout>(R.id.bottomContentLayout)?.background = drawable
    }

    /**
     * Sets the duration for views entering and leaving the content column. It is a no-op while the
     * column has no transition, as during the first fill.
     */
    fun childAnimationDuration(duration: Long): HMUITrafficFlexContainerView {
        findViewById<LinearLayout>(R.id.bottomContentLayout)?.let {
            it.layoutTransition?.setDuration(LayoutTransition.APPEARING, duration)
            it.layoutTransition?.setDuration(LayoutTransition.DISAPPEARING, duration)
        }

        return this
    }

    /**
     * Sets the duration for siblings that shift when views enter or leave the column, under the
     * same no-transition rule as childAnimationDuration.
     */
    fun containerAnimationDuration(duration: Long): HMUITrafficFlexContainerView {
        findViewById<LinearLayout>(R.id.bottomContentLayout)?.let {
            it.layoutTransition?.setDuration(LayoutTransition.CHANGE_APPEARING, duration)
            it.layoutTransition?.setDuration(LayoutTransition.CHANGE_DISAPPEARING, duration)
        }

        return this
    }

    /**
     * The setters for fonts and sizes store the value, then restyle every tab according to whether
     * it is selected, and return this for chaining.
     */
    fun selectedFont(typeface: Typeface): HMUITrafficFlexContainerView {
        mSelectedTypeface = typeface
        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            val tab = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            val textView = tab?.customView as? TextView
            textView?.typeface = if (tab?.isSelected == true) mSelectedTypeface else mNormalTypeface
        }
        return this
    }

    fun selectedFontSize(fontSize: Float): HMUITrafficFlexContainerView {
        mSelectedFontSize = fontSize
        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            val tab = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            val textView = tab?.customView as? TextView
            textView?.textSize = if (tab?.isSelected == true) mSelectedFontSize else mNormalFontSize
        }
        return this
    }

    fun normalFont(typeface: Typeface): HMUITrafficFlexContainerView {
        mNormalTypeface = typeface
        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            val tab = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            val textView = tab?.customView as? TextView
            textView?.typeface = if (tab?.isSelected == true) mSelectedTypeface else mNormalTypeface
        }
        return this
    }

    fun normalFontSize(fontSize: Float): HMUITrafficFlexContainerView {
        mNormalFontSize = fontSize
        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            val tab = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            val textView = tab?.customView as? TextView
            textView?.textSize = if (tab?.isSelected == true) mSelectedFontSize else mNormalFontSize
        }
        return this
    }

    /**
     * The colour is set on the strip's selection indicator, which covers the whole tab because the
     * indicator gravity is stretch.
     */
    fun selectedTabBgColor(color: Int): HMUITrafficFlexContainerView {
        findViewById<TabLayout>(R.id.topTabLayout)?.setSelectedTabIndicatorColor(color)
        return this
    }

    /**
     * Stores the colours for tabs built later, and applies them to the strip and to each existing
     * tab's text view.
     */
    fun tabCustomTextColors(colors: ColorStateList): HMUITrafficFlexContainerView {
        mTabTextColors = colors
        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            findViewById<TabLayout>(R.id.topTabLayout)?.setTabTextColors(colors)
            val tabAt = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            val textView = tabAt?.customView as? TextView
            textView?.setTextColor(colors)
        }
        return this
    }

    /**
     * Widens the outer edges of the strip. The first tab gets left padding and the last gets right
     * padding of exceedW. The indicator is extended by the same amount, and onMeasure widens
     * topLayout by twice the value.
     */
    fun topTabLayoutExceedW(exceedW: Int) {
        mExceedWSize = exceedW

        val tabCount = findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0

        // With a single tab no outer padding is set, though the indicator extension below is still
        // updated.
        if (tabCount > 1) {
            (findViewById<TabLayout>(R.id.topTabLayout).getTabAt(0)?.customView as? TextView)?.let {
                it.setPadding(mExceedWSize, it.paddingTop, it.paddingRight, it.paddingBottom)
            }
            (findViewById<TabLayout>(R.id.topTabLayout).getTabAt(tabCount - 1)?.customView as? TextView)?.let {
                it.setPadding(it.paddingLeft, it.paddingTop, mExceedWSize, it.paddingBottom)
            }
        }

        (findViewById<TabLayout>(R.id.topTabLayout)?.tabSelectedIndicator as? HMUITrafficFlexContainerDrawableContainer)?.let {
            it.mTabSelectedIndicatorExtend = mExceedWSize
        }

        invalidate()
    }

    /**
     * important!! call this method drawable can work
     *
     * @param tabSelectedIndicatorResourceId
     *
     * @return HMUITrafficFlexContainerView
     */
    fun setSelectedTabIndicator(tabSelectedIndicatorResourceId: Int): HMUITrafficFlexContainerView {
        // Loads the drawable with a null theme and wraps it like the Drawable overload.
        val tabSelectedIndicator = resources.getDrawable(tabSelectedIndicatorResourceId, null)
        setSelectedTabIndicator(tabSelectedIndicator)

        return this
    }

    /**
     * important!! call this method drawable can work
     *
     * @param tabSelectedIndicator
     *
     * @return HMUITrafficFlexContainerView
     */
    fun setSelectedTabIndicator(tabSelectedIndicator: Drawable): HMUITrafficFlexContainerView {
        // Wraps the drawable in a layer container tied to the strip so that setBounds can stretch
        // it by the current extension.
        tabSelectedIndicator.apply {
            findViewById<TabLayout>(R.id.topTabLayout)?.setSelectedTabIndicator(HMUITrafficFlexContainerDrawableContainer(
                arrayOf(this), findViewById(R.id.topTabLayout)).apply {
                this.mTabSelectedIndicatorExtend = mExceedWSize
            })
        }

        return this
    }

    /**
     * Keeps the left and right padding of each tab, so the outer padding from topTabLayoutExceedW
     * stays in place.
     */
    fun tabTextPaddingBottomAndTop(top: Int = 0, bottom: Int = 0) {
        mPaddingTop = top
        mPaddingBottom = bottom

        for (index in 0 until (findViewById<TabLayout>(R.id.topTabLayout)?.tabCount ?: 0 )) {
            val tab = findViewById<TabLayout>(R.id.topTabLayout)?.getTabAt(index)
            var textView = tab?.customView as? TextView
            textView?.let {
                it.setPadding(it.paddingLeft, mPaddingTop, it.paddingRight, mPaddingBottom)
            }
        }
    }

    /**
     * Like bottomLayoutTopMargin, the height is changed only for FrameLayout params.
     */
    fun topTabLayoutHeight(height: Int) {
        findViewById<TabLayout>(R.id.topTabLayout)?.let {
            it.layoutParams?.let { lp ->
                if (lp is LayoutParams) {
                    lp.height = height
                }

                findViewById<TabLayout>(R.id.topTabLayout)?.layoutParams = lp
            }
        }
    }

    // top layout is widened by mExceedWSize on each side
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a measured width of 360 with mExceedWSize 12 sets topLayout to 384.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findViewById<FrameLayout>(R.id.topLayout)?.layoutParams?.width =
            measuredWidth + mExceedWSize * 2
    }

    /**
     * selectedIndex is mutable and is overwritten by onTabSelected; it is part of equality, so it
     * affects refresh()'s change check. Each component pairs a tab title with the views shown for
     * it.
     */
    data class HMUITrafficFlexContainerViewState(
        var selectedIndex: Int = 0,
        val components: List<Pair<String, List<View>>> = emptyList(),
        val selectedListener: OnTabSelectedListener? = null,
    )

    /**
     * Called after the content for the chosen tab has been laid out, but only when the index fits
     * the state's component list.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(view: HMUITrafficFlexContainerView, selectedIndex: Int,
                          component: Pair<String, List<View>>)
    }

    /**
     * view is the tab strip; its width limits how far the indicator can grow to the right.
     */
    class HMUITrafficFlexContainerDrawableContainer(layers: Array<Drawable>, val view: View? = null):
        LayerDrawable(layers) {

        var mTabSelectedIndicatorExtend: Int = 0

        /**
         * Example: with extend 12, bounds 0..100 become 0..112 (left clamped at zero), and bounds
         * 200..300 in a 300-wide strip become 188..300. A null view removes the right-hand limit.
         */
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(max(0, left - mTabSelectedIndicatorExtend), top,
                min(right + mTabSelectedIndicatorExtend, view?.width ?: (right + mTabSelectedIndicatorExtend)), bottom)
        }
    }
}
