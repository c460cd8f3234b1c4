/*
 * Shows a list of text lines one at a time, cycling them with a timed vertical slide and fade. The
 * constructor reads color, size, interval and animation duration from XML attributes. It then
 * installs a private adapter that inflates a TextView per item and styles it from that config.
 * start and startWithAnim replace the adapter's data, set the in and out animators and post
 * startFlipping. The click and display listeners are stored on the adapter and invoked from its
 * getView.
 */
package com.cytavel.vehicle.ui.widget.marquee

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.ColorInt
import com.cytavel.hellobikeatlas.R
import com.cytavel.vehicle.ui.utils.dp2px
import kotlin.math.ceil

class HMUIMarqueeView(context: Context, attrs: AttributeSet? = null) :
    AdapterViewFlipper(context, attrs) {


    @ColorInt
    private var textColor = 0xFF000000.toInt()
    private var textSize = dp2px(14).toFloat()
    private var interval = 1000
    private var animDuration = 500

    private val paint = Paint()
    private var adapter: MarqueeAdapter? = null

    init {
        adapter = MarqueeAdapter(context)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HMUIMarqueeView)
        // Attributes are read by raw index into the styleable array, so each index must match that
        // attribute's position in the styleable declaration.
        textColor = typedArray.getColor(2, 0xFF444444.toInt())
        // getDimension returns pixels, and the 14f fallback is also used as pixels, not dp as in
        // the field initializer.
        textSize = typedArray.getDimension(3, 14f)
        interval = typedArray.getInteger(1, 1000)
        // The animation never runs longer than the flip interval: a duration of 800 with an
        // interval of 500 becomes 500.
        animDuration =
            kotlin.math.min(typedArray.getInteger(0, 500), interval)
        typedArray.recycle()

        adapter?.run {
            config(AdapterConfig().also { config ->
                config.textColor = textColor
                config.textSize = textSize
            })
            // Hands the configured MarqueeAdapter to the flipper. The config holds copies of the
            // color and size, so later changes to these fields do not reach the rows.
            setAdapter(adapter)
        }

        setFlipInterval(interval)
    }

    private fun getFontHeight(fontSize: Float): Float {
        paint.textSize = fontSize
        val fm = paint.fontMetrics

        // Line height is the font's top-to-bottom span rounded up, plus 2 px: a span of 18.3 gives
        // 19 + 2 = 21.
        return ceil((fm.bottom - fm.top).toDouble()).toFloat() + 2
    }

    private fun setData(data: List<CharSequence>) {
        adapter?.setData(data)
        adapter?.notifyDataSetChanged()
    }

    private fun setDefaultAnim() {
        // The slide distance is one line height, so text enters from exactly one line below and
        // leaves one line above.
        val itemHeight = getFontHeight(textSize).also {
            Log.e("marquee"," fontHeight : $it")
        }
        setInAnimation(ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("translationY", itemHeight, 0f),
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)).also { anim ->
            anim.duration = animDuration.toLong()
        })
        setOutAnimation(ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("translationY", 0f, -itemHeight),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)).also { anim ->
            anim.duration = animDuration.toLong()
        })
    }

    fun setOnItemClickListener(itemClickCallback: ((position: Int, view: View) -> Unit)?) {
        // Row click listeners read this property at click time, so a callback set after rows exist
        // still applies, and null makes clicks do nothing.
        adapter?.run { this.itemClickCallback = itemClickCallback }
    }

    fun setOnItemDisplayListener(listener: ((position: Int, view: View) -> Unit)) {
        adapter?.run { itemDisplayListener = listener }
    }

    fun start(data: CharSequence) {
        start(arrayListOf(data))
    }

    fun start(data: List<CharSequence>) {
        setData(data)
        setDefaultAnim()
        // Posting defers startFlipping until after the current message is handled, rather than
        // running it inside the caller's call.
        post { startFlipping() }
    }

    fun startWithAnim(
        data: List<CharSequence>,
        inAnimation: ObjectAnimator, outAnimation: ObjectAnimator
    ) {
        // Unlike start, this does not build the default animators; the supplied animators are used
        // with their own duration and target.
        setInAnimation(inAnimation)
        setOutAnimation(outAnimation)

        setData(data)

        post { startFlipping() }
    }

    private class MarqueeAdapter(val context: Context) : BaseAdapter() {

        private var config: AdapterConfig? = null
        private val data = mutableListOf<CharSequence>()
        var itemClickCallback: ((position: Int, view: View) -> Unit)? = null
        var itemDisplayListener: ((position: Int, view: View) -> Unit)? = null

        fun config(config: AdapterConfig) {
            this.config = config
        }

        fun setData(data: List<CharSequence>) {
            // Copies the items, so later edits to the caller's list do not show until setData runs
            // again.
            this.data.clear()
            this.data.addAll(data)
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Any? {
            // getOrNull yields null for out-of-range positions instead of throwing.
            return data.getOrNull(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row gets its ViewHolder and click listener only when inflated; a recycled
            // convertView keeps the tag and listener it already has.
            val itemView = convertView ?: LayoutInflater.from(context)
                .inflate(com.hello.pet.R.layout.hmui_item_marquee_text, parent, false).also {
                    it.tag = ViewHolder().apply {
                        tvContent = it as? TextView

                        tvContent?.setOnClickListener { view ->
                            itemClickCallback?.invoke(position, view)
                        }
                    }
                }
            (itemView.tag as? ViewHolder)?.run {
                // An out-of-range position leaves the row unchanged, yet the display listener
                // below still fires for it.
                data.getOrNull(position)?.run {
                    tvContent?.apply {
                        // Empty text hides the row with GONE instead of showing a blank line.
                        visibility = if (length > 0) View.VISIBLE else View.GONE
                    }

                    // Size is applied in raw pixels, matching the pixel value read in init.
                    tvContent?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        config?.textSize ?: 14f
                    )
                    tvContent?.setTextColor(config?.textColor ?: 0xFF000000.toInt())
                    tvContent?.text = this
                }
            }
            itemDisplayListener?.invoke(position, itemView)
            return itemView
        }
    }

    private class ViewHolder {
        var tvContent: TextView? = null
    }

    /**
     * Carries the text style from the view to the adapter; its defaults apply only if config is
     * never called.
     */
    private class AdapterConfig {
        var textSize: Float = 14f
        var textColor: Int = 0xFF000000.toInt()
    }
}
