/*
 * Places two text views side by side in a horizontal row, with the second in a different color and
 * made clickable. The constructor creates both views, and setText and setLastTextOnClickListener
 * then act on them. Both views are public vars, so callers can also reach them directly.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper

/**
 * 可以设置一段不同颜色的可点击view
 */
class HMUIPartClickView : LinearLayout {
    var firstTextView: TextView
    var lastTextView: TextView

    constructor(context: Context): this(context, null, 0)
    
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {

        orientation = LinearLayout.HORIZONTAL

        firstTextView = TextView(context).apply {
            // Inside apply, addView resolves to this LinearLayout, so the view added first sits on
            // the left.
            addView(this)
            setTextColor(ContextCompat.getColor(context, R.color.hmui_part_click_view_first_text_color))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat())
        }
        lastTextView = TextView(context).apply {
            addView(this)
            setTextColor(ContextCompat.getColor(context, R.color.hmui_part_click_view_last_text_color))
            // Only the last text view is made clickable here.
            isClickable = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat())
        }
    }

    fun setLastTextOnClickListener(onClickListener: View.OnClickListener?) {
        // The listener is always wrapped, so even a null argument installs a wrapper object
        // instead of clearing the listener.
        lastTextView.setOnClickListener(HMUINoDoubleOnClickListenerWrapper(onClickListener))
    }

    /**
     * Both texts are replaced together, because this setter has no way to change one part alone.
     */
    fun setText(first: CharSequence, last: CharSequence) {
        firstTextView.text = first
        lastTextView.text = last
    }
}
