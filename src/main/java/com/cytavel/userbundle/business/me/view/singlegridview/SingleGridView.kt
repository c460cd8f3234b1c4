package com.cytavel.userbundle.business.me.view.singlegridview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.me.model.entity.HeaderFunctionInfo

/**
 * One row of equal cells under the user's header: an icon with a red dot when the item asks for
 * one, and its text below. A tap reports the cell's position.
 */
class SingleGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onItemClick: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setData(list: List<HeaderFunctionInfo>) {
        removeAllViews()
        list.forEachIndexed { position, info ->
            addView(createCell(position, info), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnSingleLineItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    private fun createCell(position: Int, info: HeaderFunctionInfo): View {
        val iconSize = DeviceUtil.dip2px(context, 28f)
        val dotSize = DeviceUtil.dip2px(context, 6f)
        val icon = ImageView(context)
        ImageLoaderManager.loadImageFromUrl(info.iconUrl ?: "", icon)
        val dot = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.RED)
            }
            visibility = if (info.dot) View.VISIBLE else View.GONE
        }
        val iconFrame = FrameLayout(context).apply {
            addView(icon, FrameLayout.LayoutParams(iconSize, iconSize))
            addView(dot, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END))
        }
        val text = TextView(context).apply {
            text = info.text ?: ""
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(Color.parseColor("#333333"))
            gravity = Gravity.CENTER
        }
        return LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(iconFrame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = DeviceUtil.dip2px(context, 4f)
            })
            setOnClickListener { onItemClick?.invoke(position) }
        }
    }
}
