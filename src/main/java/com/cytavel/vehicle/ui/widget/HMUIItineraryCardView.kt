/*
 * Draws a rounded itinerary card with a title, an optional left icon, tag chips or a red dot on
 * the right, a subtitle, two detail texts split by a divider, an arrow and a right icon, plus a
 * vertical container of extra child views below them. Callers style it through chainable setters,
 * each of which looks up one inflated view by id. They fill it through refresh, which does nothing
 * when the new state equals the stored one. The child container is created on first need and
 * shared by refresh, removeRecommendView and refreshRecommendOrderInfo, which animate a child out
 * (slide, fade, collapse) or in (expand, slide, fade).
 */
package com.cytavel.vehicle.ui.widget

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.dp2px

class HMUIItineraryCardView : ConstraintLayout {
    /**
     * Everything refresh renders. As a data class it compares by value, so refresh's skip check
     * depends on equals of every field, including the listeners and the child view list.
     */
    data class HMUIItineraryCardViewState(
        val title: CharSequence,
        val subTitle: CharSequence,
        val detailL: CharSequence,
        val detailR: CharSequence,
        val itemClickListener: OnClickListener? = null,
        val rightIconClickListener: OnClickListener? = null,
        val childViews: List<View> = listOf(),
        val mainRightTags: List<CharSequence>? = null,
        val mainLeftTags: List<Drawable>? = null
    )

    /**
     * Vertical container for child views, created on first use and added below detailL only while
     * it has no parent. Its height is driven by the collapse and expand animators and reset to
     * WRAP_CONTENT when they finish or are cancelled.
     */
    private var mChildLayout: LinearLayout? = null
        set(value) {field = value}

    /**
     * Last state passed to refresh or built by the recommend methods; it is compared against the
     * next refresh call.
     */
    private var state: HMUIItineraryCardViewState? = null

    @Keep
    @JvmOverloads
    constructor(context: Context) : super(context) {
        // With attachToRoot true the layout's views become children of this card, so every later
        // findViewById resolves inside it. clipToPadding is off so children can draw into the 16dp
        // padding.
        LayoutInflater.from(context).inflate(R.layout.hmui_ltinerary_card_layout, this, true)
        this.clipToPadding = false
        val a16 = dp2px(16)
        this.setPadding(a16,a16,a16,a16)
        this.background = resources.getDrawable(R.drawable.hmui_shape_radius_8_solid_f5f8fa,null)
    }

    @Keep
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Same setup as the one-argument constructor, used when inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.hmui_ltinerary_card_layout, this, true)
        this.clipToPadding = false
        val a16 = dp2px(16)
        this.setPadding(a16,a16,a16,a16)
        this.background = resources.getDrawable(R.drawable.hmui_shape_radius_8_solid_f5f8fa,null)
    }

    @JvmOverloads
    @Keep
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Same setup again for the styled-constructor path.
        LayoutInflater.from(context).inflate(R.layout.hmui_ltinerary_card_layout, this, true)
        this.clipToPadding = false
        val a16 = dp2px(16)
        this.setPadding(a16,a16,a16,a16)
        this.background = resources.getDrawable(R.drawable.hmui_shape_radius_8_solid_f5f8fa,null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Caps detailL at half of the flag space minus the divider, using sizes from the pass
        // super.onMeasure just finished. Example: space 300px and divider 2px give (300 - 2) / 2 =
        // 149px. The cap applies only when both views exist in the layout.
        val space = findViewById<Space?>(R.id.flagSpace)
        val imageView = findViewById<ImageView?>(R.id.dividingLine)
        if (space != null && imageView != null) {
            val maxWidth = (space.measuredWidth - imageView.measuredWidth) / 2
            findViewById<TextView>(R.id.detailL).maxWidth = maxWidth
        }
    }

    @Keep
    fun mainTittleFont(typeface: Typeface) : HMUIItineraryCardView {
        // Each styling setter returns this for chaining and is a no-op when its view is absent.
        findViewById<TextView>(R.id.title)?.typeface = typeface
        return this
    }

    @Keep
    fun mainTittleFontColor(color: Int) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.title)?.setTextColor(color)
        return this
    }

    @Keep
    fun mainTittleFontSize(size: Float) : HMUIItineraryCardView {
        // TextView.setTextSize(Float) takes the value in sp.
        findViewById<TextView>(R.id.title)?.textSize = size
        return this
    }

    @Keep
    fun mainRightTagFont(typeface: Typeface) : HMUIItineraryCardView {
        // Styles only the tag TextViews in tipsLayout now. refresh rebuilds the tags with fixed
        // defaults whenever the tag list changes, so these setters must be called again after such
        // a refresh.
        findViewById<LinearLayout>(R.id.tipsLayout)?.children?.forEach {
            (it as? TextView)?.typeface = typeface
        }
        return this
    }

    @Keep
    fun mainRightTagFontColor(color: Int) : HMUIItineraryCardView {
        findViewById<LinearLayout>(R.id.tipsLayout)?.children?.forEach {
            (it as? TextView)?.setTextColor(color)
        }
        return this
    }

    @Keep
    fun mainRightTagFontSize(size:Float) : HMUIItineraryCardView{
        findViewById<LinearLayout>(R.id.tipsLayout)?.children?.forEach {
            (it as? TextView)?.textSize = size

        }
        return this
    }

    @Keep
    fun mainRightTagBackground(drawable: Drawable) : HMUIItineraryCardView {
        findViewById<LinearLayout>(R.id.tipsLayout)?.children?.forEach {
            (it as? TextView)?.background = drawable.constantState?.newDrawable(resources)?.mutate() ?: drawable
        }
        return this
    }

    @Keep
    fun timeFont(typeface: Typeface) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.subTitle)?.typeface = typeface
        return this

    }

    @Keep
    fun timeFontColor(color: Int) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.subTitle)?.setTextColor(color)
        return this
    }

    @Keep
    fun timeFontSize(size: Float) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.subTitle)?.textSize = size
        return this
    }

    @Keep
    fun departureFont(typeface: Typeface) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.detailL)?.typeface = typeface
        return this
    }

    @Keep
    fun departureFontColor(color: Int) : HMUIItineraryCardView{
        findViewById<TextView>(R.id.detailL)?.setTextColor(color)
        return this
    }

    @Keep
    fun departureFontSize(size: Float) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.detailL)?.textSize = size
        return this
    }

    @Keep
    fun destinationFont(typeface: Typeface) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.detailR)?.typeface = typeface
        return this

    }

    @Keep
    fun destinationFontColor(color: Int) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.detailR)?.setTextColor(color)
        return this
    }

    @Keep
    fun destinationFontSize(size: Float) : HMUIItineraryCardView {
        findViewById<TextView>(R.id.detailR)?.textSize = size
        return this
    }

    @Keep
    fun mainTitleArrowImage(arrowD: Drawable) : HMUIItineraryCardView {
        findViewById<ImageView>(R.id.arrow)?.setImageDrawable(arrowD)
        return this
    }

    @Keep
    fun rightIconVisibility(visibility: Int) : HMUIItineraryCardView {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        findViewById<ImageView>(R.id.rightIcon)?.visibility = visibility
        return this
    }

    @Keep
    fun rightIconSrc(src: Drawable) : HMUIItineraryCardView {
        findViewById<ImageView>(R.id.rightIcon)?.setImageDrawable(src)
        return this
    }

    @Keep
    fun refresh(state: HMUIItineraryCardViewState) {
        // Equal states return at once, so refreshing with the same listeners and child list does
        // no layout work.
        if (this.state != state) {
            this.state = state
            textVisibility(findViewById(R.id.title),this.state?.title)
            textVisibility(findViewById(R.id.subTitle),this.state?.subTitle)
            textVisibility(findViewById(R.id.detailL),this.state?.detailL)
            textVisibility(findViewById(R.id.detailR),this.state?.detailR)
            // The divider shows only when both detail texts are visible. That is why the
            // visibility calls above must run first.
            findViewById<ImageView>(R.id.dividingLine)?.apply {
                visibility = if (findViewById<TextView>(R.id.detailL)?.visibility == View.VISIBLE && findViewById<TextView>(
                        R.id.detailR
                    )?.visibility == View.VISIBLE
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            findViewById<TextView>(R.id.title)?.text = this.state?.title
            findViewById<TextView>(R.id.subTitle)?.text = this.state?.subTitle
            findViewById<TextView>(R.id.detailL)?.text = this.state?.detailL
            findViewById<TextView>(R.id.detailR)?.text = this.state?.detailR
            // The whole card takes the item listener. The arrow is shown only when that listener
            // is non-null.
            setOnClickListener(this.state?.itemClickListener)
            findViewById<ImageView>(R.id.arrow)?.let {
                it.visibility =  (if (this.state?.itemClickListener == null) View.GONE else View.VISIBLE)
            }
            findViewById<ImageView>(R.id.rightIcon)?.setOnClickListener(this.state?.rightIconClickListener)
            // Clears the red dot a previous refresh may have left, and hides the tags, before the
            // tag state below decides what to show.
            findViewById<TextView>(R.id.title)?.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

            findViewById<LinearLayout>(R.id.tipsLayout)?.visibility = View.GONE
            // A null tag list leaves both dot and tags hidden. An empty list puts the red dot
            // drawable at the end of the title. A non-empty list shows tag chips.
            this.state?.mainRightTags?.let {
                if (it.isEmpty()) {
                    findViewById<TextView>(R.id.title)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hmui_shape_ff4733_point_6dp,0)
                    }
                } else {
                    // The current list is kept as tipsLayout's tag. An equal list only makes the
                    // existing chips visible again and keeps any styling applied to them. A
                    // different list rebuilds them.
                    if (findViewById<LinearLayout>(R.id.tipsLayout)?.tag != it) {
                        findViewById<LinearLayout>(R.id.tipsLayout)?.let {
                            tipsLayout ->
                            tipsLayout.removeAllViews()
                            tipsLayout.findViewById<LinearLayout>(R.id.tipsLayout)?.tag = it
                            tipsLayout.visibility = View.VISIBLE
                            // Each text becomes a wrap-content chip of 11sp red text on a rounded
                            // light background with 4dp by 1dp padding.
                            it.forEach {
                               text ->
                                TextView(tipsLayout.context).apply {
                                    this.text = text
                                    textSize = 11f
                                    setTextColor(Color.parseColor("#FFFF4733"))
                                    setPadding(dp2px(4),dp2px(1),dp2px(4),dp2px(1))
                                    background = resources.getDrawable(R.drawable.hmui_shape_fff0f0_radius_4,null)
                                }.also {
                                    tipsView ->
                                    tipsLayout.addView(tipsView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT))
                                }

                            }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.tipsLayout)?.visibility = View.VISIBLE
                    }

                }
            }

            // Only the first drawable of mainLeftTags is shown. A null or empty list hides the
            // left icon.
            if (this.state?.mainLeftTags == null || state?.mainLeftTags.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.leftTitleIcon)?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.leftTitleIcon)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.leftTitleIcon)?.setImageDrawable(this.state?.mainLeftTags?.get(0))
            }
            // The child container is synced last, after all header views are set.
            addChildLayout(state)
        }
    }

    /**
     * Always clears the container and re-adds the listed views, so it reflects only the given
     * childViews.
     */
    private fun addChildLayout(state: HMUIItineraryCardViewState) {
        // 1.删除全部
        // 2.重新全部添加
        if (state.childViews.isEmpty()) {
            // An empty list hides and clears the container but leaves it attached for later reuse.
            mChildLayout?.visibility = View.GONE
            mChildLayout?.removeAllViews()
            return
        }

        mChildLayout?.apply {
            removeAllViews()
            visibility = View.VISIBLE
        }?: run {
            mChildLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = resources.getDrawable(R.drawable.hmui_divider_10dp, null)
            }
        }
        state?.apply {
            // The container goes below detailL, aligned to the parent's left (0 is the parent id),
            // with a 10dp top margin. Because of the parent check this happens only once.
            if (mChildLayout?.parent == null) {
                val layoutParam = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToBottom = R.id.detailL
                    leftToLeft = 0
                    setMargins(0, dp2px(10), 0, 0)
                }
                addView(mChildLayout!!, layoutParam)
            }
        }
        state?.childViews?.forEach {
            // Views that already have a parent are skipped, so they are not added to the
            // container.
            if (it.parent == null) {
                // animation == null
                if (it is HMUIItinerarySimilarityCardView && mChildLayout?.layoutTransition == null) {
                    mChildLayout?.layoutTransition = LayoutTransition()
                } else {
                    mChildLayout?.layoutTransition = null
                }
                mChildLayout?.addView(
                    it, LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    /**
     * Animates the first child out and then empties the container, running finishRunnable at the
     * end. It returns early, without running finishRunnable, when the container exists but is
     * empty.
     */
    @Keep
    fun removeRecommendView(finishRunnable: Runnable? = null) {
        // 1.判断是否有可移除的子view
        if (mChildLayout?.childCount == 0) return
        // 2.copy一个state，替换掉全部的ChildViews
        val newState = state?.let {
            HMUIItineraryCardViewState(
                title = it.title,
                subTitle = it.subTitle,
                detailL = it.detailL,
                detailR = it.detailR,
                childViews = emptyList(),
                itemClickListener =  it.itemClickListener,
                mainRightTags = it.mainRightTags,
                mainLeftTags = it.mainLeftTags,
                rightIconClickListener = it.rightIconClickListener
            )
        }
        state = newState
        // 3.执行动画
        mChildLayout?.visibility = View.VISIBLE
        // With no container or no first child nothing is animated and finishRunnable is not run,
        // though state was already replaced.
        val targetView = mChildLayout?.getChildAt(0) ?: return
        // The first child rises 20dp and fades out over 300ms in parallel. Only the fade has a
        // listener, so its end drives the next step.
        ObjectAnimator.ofFloat(targetView, "translationY", 0f, dp2px(20) * -1f).apply {
            duration = 300
            start()
        }
        ObjectAnimator.ofFloat(targetView, "transitionAlpha", 1f, 0f).apply {
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Collapses the container from its current pixel height to 0 over 300ms.
                    // Reassigning layoutParams makes each new height take effect.
                    ValueAnimator.ofInt(*intArrayOf(mChildLayout!!.height, 0)).apply {
                        duration = 300
                        addUpdateListener {
                            val value : Int? = it.animatedValue as? Int
                            value?.let {
                                mChildLayout!!.layoutParams.height = it
                                mChildLayout!!.layoutParams = mChildLayout!!.layoutParams
                            }

                        }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // A normal end runs the same cleanup as a cancel.
                                onAnimationCancel(animation)
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                // Cleanup empties and hides the container and restores
                                // WRAP_CONTENT, so a later add sizes to its content. Only then
                                // does finishRunnable run.
                                mChildLayout!!.removeAllViews()
                                mChildLayout!!.visibility = View.GONE
                                mChildLayout!!.layoutParams.height = LayoutParams.WRAP_CONTENT
                                finishRunnable?.run()
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })
                        start()
                    }
                }

                // A cancelled fade skips the collapse and goes straight to cleanup.
                override fun onAnimationCancel(animation: Animator) {
                    mChildLayout!!.removeAllViews()
                    mChildLayout!!.visibility = View.GONE
                    mChildLayout!!.layoutParams.height = LayoutParams.WRAP_CONTENT
                    finishRunnable?.run()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
    }

    @Keep
    fun refreshRecommendOrderInfo(view: HMUIItinerarySimilarityCardView) {
        mChildLayout?.apply {
            // Clears an existing container, or creates one with the same settings used by
            // addChildLayout.
            removeAllViews()
        }?: run {
            mChildLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = resources.getDrawable(R.drawable.hmui_divider_10dp, null)
            }
        }

        // Attaches the container below detailL the first time, with the same constraints and 10dp
        // margin as addChildLayout.
        if (mChildLayout!!.parent == null) {
            val layoutParam = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topToBottom = R.id.detailL
                leftToLeft = 0
                setMargins(0, dp2px(10), 0, 0)
            }
            addView(mChildLayout!!, layoutParam)
        }

        //run && add animation
        if (view.parent == null) {
            val runnable = Runnable {
               // state becomes a copy holding only view as its child, without re-rendering. It
               // stays null if refresh was never called.
               state = this@HMUIItineraryCardView.state?.let {
                   HMUIItineraryCardViewState(
                       title = it.title,
                       subTitle = it.subTitle,
                       detailL = it.detailL,
                       detailR = it.detailR,
                       childViews = listOf(view),
                       itemClickListener =  it.itemClickListener,
                       mainRightTags = it.mainRightTags,
                       mainLeftTags = it.mainLeftTags,
                       rightIconClickListener = it.rightIconClickListener
                   )
               }
                // Spec 0 is UNSPECIFIED with size 0, so measuredHeight is view's natural height.
                // That height is the target of the expand.
                view.measure(
                    0,0
                )
                mChildLayout!!.visibility = View.VISIBLE

                // Grows the empty container from 0 to view's height over 300ms, opening space
                // before view appears.
                ValueAnimator.ofInt(0,view.measuredHeight)
                    .apply {
                    duration = 300
                    addUpdateListener {
                        val value : Int? = it.animatedValue as? Int
                        value?.let {
                           mChildLayout!!.layoutParams.height = it
                           mChildLayout!!.layoutParams = mChildLayout!!.layoutParams
                        }
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // WRAP_CONTENT is restored before adding, so the container then
                            // follows view's real size.
                            mChildLayout?.layoutParams?.height = LayoutParams.WRAP_CONTENT
                            if (view.parent == null) {
                                mChildLayout?.addView(
                                    view, LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT
                                    )
                                )
                                // After the add, view slides down from 20dp above and fades in
                                // over 300ms.
                                ObjectAnimator.ofFloat(
                                    view,
                                    "translationY",
                                    dp2px(20) * -1f, 0f
                                )
                                    .apply {
                                        duration = 300
                                        start()
                                    }
                                ObjectAnimator.ofFloat(
                                    view,
                                    "transitionAlpha",
                                    0f, 1f
                                )
                                    .apply {
                                        duration = 300
                                        start()
                                    }
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // On cancel view is still added and the height reset, but without the
                            // slide and fade.
                            mChildLayout?.layoutParams?.height = LayoutParams.WRAP_CONTENT
                            if (view.parent == null) {
                                mChildLayout?.addView(
                                    view, LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT
                                    )
                                )
                            }
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                    })
                    start()
                }
            }
            // With an empty container the runnable runs at once and the method returns.
            if (mChildLayout!!.childCount == 0) {
                runnable.run()
                return
            }
            // Otherwise the runnable is handed to removeRecommendView, which runs it after its
            // collapse finishes.
            removeRecommendView(runnable)
        }
    }

    private fun textVisibility(textView: TextView?, content: CharSequence?) {
        // Null or empty content hides the view with GONE, so it takes no space. Any other content
        // makes it visible.
        textView?.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }
}
