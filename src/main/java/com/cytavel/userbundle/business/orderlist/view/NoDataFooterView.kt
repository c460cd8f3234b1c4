/*
 * A centered grey footer text telling the user there are no orders, built entirely in code so it
 * can be added to a list without a layout file.
 */
package com.cytavel.userbundle.business.orderlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.hello.pet.R
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.getResColor
import com.cytavel.support.kotlin.extensions.getResString

class NoDataFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        textSize = 12F
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 20dp is converted to pixels for the device density and applied above and below the text
        // only.
        val padding = DeviceUtil.dip2px(context, 20F)
        setPadding(0, padding, 0, padding)
        text = getResString(R.string.user_order_list_no_order)
        setTextColor(getResColor(R.color.text_color_999999))
        gravity = Gravity.CENTER
        // The width is MATCH_PARENT, so the centered text spans the full width of its parent.
        this.layoutParams = layoutParams
    }
}
