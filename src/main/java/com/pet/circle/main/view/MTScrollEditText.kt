package com.pet.circle.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The post text box: while its text is taller than the box, a drag scrolls the text instead of
 * the page around it.
 */
class MTScrollEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP
                    && event.actionMasked != MotionEvent.ACTION_CANCEL)
        }
        return super.onTouchEvent(event)
    }
}
