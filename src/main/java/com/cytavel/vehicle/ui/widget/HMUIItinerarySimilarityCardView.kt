/*
 * Displays a clickable card with a title, a subtitle, a price, a unit label, an optional top-right
 * flag and a row of tag labels. The card inflates its layout into itself once, and every setter
 * then finds a child by id, changes it and returns the card, so calls can be chained. refresh
 * copies a state object into the children and rebuilds the tag row from scratch. Tag styles are
 * kept in fields so that tags built by later refresh calls get them; other setters only change the
 * current child views, which refresh never restyles.
 */
package com.cytavel.vehicle.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.setPadding

import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.dp

class HMUIItinerarySimilarityCardView : ConstraintLayout {

    /**
     * Data-class equality compares every property, including the listener, so refresh can skip a
     * state equal to the last one; the default empty flag keeps the flag hidden.
     */
    data class HMUIItinerarySimilarityCardViewState constructor(
        val title: String,
        val subTitle: String,
        val price: String,
        val tags: List<String> = emptyList(),
        val itemClickListener: View.OnClickListener? = null,
        var topRightFlag: CharSequence? = ""
    )


    /**
     * Null until the first refresh; compared against each new state to skip redundant work.
     */
    private var state: HMUIItinerarySimilarityCardViewState? = null
    private var mTagTextTypeface: Typeface? = null
    /**
     * Used through TextView.setTextSize(float), so the value is in sp.
     */
    private var mTagTextSize: Float = 12.0f
    private var mTagTextColor: Int = Color.parseColor("#242729")
    /**
     * When null, refresh gives each tag the default stroked drawable instead.
     */
    private var mTagTextDrawable: Drawable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever constructor is used; attachToRoot is true, so the layout's views sit
     * under this card where findViewById reaches them.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.hmui_itinerary_similarity_card_layout, this, true)
        this.setPadding(12.dp())
        // Lets children draw into the 12.dp() padding area.
        this.clipToPadding = false
        this.isFocusable = true
        this.setClickable(true)
        this.background = resources.getDrawable(R.drawable.hmui_shape_radius_8_solid_f5f8fa, null)
    }

    /**
     * The title, price, unit and time setters are not stored, but refresh only sets text, so their
     * styling survives later refreshes.
     */
    fun mainTittleFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.title)?.setTypeface(typeface)
        return this
    }

    fun mainTittleFontColor(color: Int): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.title)?.setTextColor(color)
        return this
    }

    fun mainTittleFontSize(size: Float): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.title)?.setTextSize(size)
        return this
    }

    /**
     * Replaces the typeface that HMUIPriceTextView loads from its asset at construction.
     */
    fun priceFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        findViewById<HMUIPriceTextView>(R.id.price)?.setTypeface(typeface)
        return this
    }

    fun priceFontColor(color: Int): HMUIItinerarySimilarityCardView {
        findViewById<HMUIPriceTextView>(R.id.price)?.setTextColor(color)
        return this
    }

    fun priceFontSize(size: Float): HMUIItinerarySimilarityCardView {
        findViewById<HMUIPriceTextView>(R.id.price)?.setTextSize(size)
        return this
    }

    fun unitFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.unit)?.setTypeface(typeface)
        return this
    }

    fun unitFontColor(color: Int): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.unit)?.setTextColor(color)
        return this
    }

    fun unitFontSize(size: Float): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.unit)?.setTextSize(size)
        return this
    }

    /**
     * The drawable is stored for tags built later and also set on tags that already exist; each
     * tag gets its own copy of the Drawable.
     */
    fun tagBackground(background: Drawable): HMUIItinerarySimilarityCardView {
        mTagTextDrawable = background
        findViewById<LinearLayout>(R.id.tagLayout)?.children?.forEach {
            (it as? TextView)?.background = copyOf(background)
        }
        return this
    }

    /**
     * Builds a separate mutated instance from the constant state so that state changes on one tag
     * do not reach the others; without a constant state the same instance is shared.
     */
    private fun copyOf(drawable: Drawable): Drawable =
        drawable.constantState?.newDrawable(resources)?.mutate() ?: drawable

    fun tagFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        mTagTextTypeface = typeface
        // The safe cast skips any child of the tag row that is not a TextView.
        findViewById<LinearLayout>(R.id.tagLayout)?.children?.forEach {
            (it as? TextView)?.typeface = typeface
        }
        return this
    }

    fun tagFontColor(color: Int): HMUIItinerarySimilarityCardView {
        mTagTextColor = color
        findViewById<LinearLayout>(R.id.tagLayout)?.children?.forEach {
            (it as? TextView)?.setTextColor(color)
        }
        return this
    }

    /**
     * Stored and applied in sp, like the default of 12.
     */
    fun tagFontSize(size: Float): HMUIItinerarySimilarityCardView {
        mTagTextSize = size
        findViewById<LinearLayout>(R.id.tagLayout)?.children?.forEach {
            (it as? TextView)?.setTextSize(size)
        }
        return this
    }

    /**
     * The divider's intrinsic size sets the gap between tags; LinearLayout draws it only if its
     * showDividers mode allows it. It stays on the layout through removeAllViews.
     */
    fun tagHorMargin(drawable: Drawable): HMUIItinerarySimilarityCardView {
        findViewById<LinearLayout>(R.id.tagLayout)?.dividerDrawable = drawable
        return this
    }

    /**
     * The time setters style the subTitle view.
     */
    fun timeFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.subTitle)?.setTypeface(typeface)
        return this
    }

    fun timeFontColor(color: Int): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.subTitle)?.setTextColor(color)
        return this
    }

    fun timeFontSize(size: Float): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.subTitle)?.setTextSize(size)
        return this
    }

    /**
     * Not copied, unlike the tag backgrounds, since only one flag view uses it.
     */
    fun topRightFlagBackground(background: Drawable): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.topRightFlag)?.background = background
        return this
    }

    fun topRightFlagFont(typeface: Typeface): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.topRightFlag)?.typeface = typeface
        return this
    }

    fun topRightFlagFontColor(color: Int): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.topRightFlag)?.setTextColor(color)
        return this
    }

    fun topRightFlagFontSize(size: Float): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.topRightFlag)?.setTextSize(size)
        return this
    }

    /**
     * The unit text is not part of the state, so refresh leaves it unchanged.
     */
    fun unitText(text: CharSequence): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.unit)?.text = text
        return this
    }

    /**
     * res is a string resource id resolved by TextView.setText.
     */
    fun unitText(res: Int): HMUIItinerarySimilarityCardView {
        findViewById<TextView>(R.id.unit)?.setText(res)
        return this
    }

    fun refresh(state: HMUIItinerarySimilarityCardViewState) {
        // Equality, not identity, decides the skip: a new instance with identical values does
        // nothing.
        if (this.state == state) return
        this.state = state

        findViewById<TextView>(R.id.title)?.text = this.state?.title
        findViewById<TextView>(R.id.subTitle)?.text = this.state?.subTitle
        findViewById<HMUIPriceTextView>(R.id.price)?.text = this.state?.price

        // The row is hidden when tags is empty, for example for the default emptyList().
        findViewById<LinearLayout>(R.id.tagLayout)?.isVisible =
            this.state?.tags?.isNotEmpty() == true
        // Clears the tags of the previous state; without this they would pile up across refreshes.
        findViewById<LinearLayout>(R.id.tagLayout)?.removeAllViews()

        // Hidden first so an earlier flag does not linger; a null or "" flag keeps it hidden, and
        // any other text shows it.
        findViewById<TextView>(R.id.topRightFlag)?.isGone = true
        this.state?.topRightFlag?.takeIf { !TextUtils.isEmpty(it) }?.let {
            findViewById<TextView>(R.id.topRightFlag)?.isVisible = true
            findViewById<TextView>(R.id.topRightFlag)?.text = it
        }
        // A tag is built per string in list order, styled from the stored tag fields.
        this.state?.tags?.forEach { content ->
            findViewById<LinearLayout>(R.id.tagLayout)?.apply {
                val tag = TextView(this@HMUIItinerarySimilarityCardView.context)
                tag.text = content
                tag.textSize = mTagTextSize
                tag.setTextColor(mTagTextColor)
                // Only overrides the TextView's default typeface when tagFont has been called.
                mTagTextTypeface?.let {
                    tag.typeface = mTagTextTypeface
                }
                // Each tag gets its own copy of the tagBackground drawable, otherwise a fresh
                // default drawable.
                tag.background =
                    mTagTextDrawable?.let { copyOf(it) } ?: tag.context.getDrawable(R.drawable.hmui_shape_radius_4dp_stroke_bcc4cc_1dp)
                tag.setPadding(8.dp(), 2.dp(), 8.dp(), 2.dp())
                addView(tag, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        // A null listener removes the previous one, but the card stays clickable because init set
        // that.
        setOnClickListener(this.state?.itemClickListener)
    }
}
