package com.rentatix.sinan.view.servicservey

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.hello.pet.R

/**
 * 服务评价的一档（不满意 / 一般 / 满意）：显示的文字即档位名，与模板选项的 optionName 对应。
 * 点击后选中并通知监听者，clearSelection 取消选中。
 */
class ServiceRateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var onRateListener: OnRateListener? = null

    init {
        gravity = Gravity.CENTER
        updateColor()
        setOnClickListener {
            isSelected = true
            updateColor()
            onRateListener?.onRate(getRateName(), this)
        }
    }

    fun setOnRateListener(listener: OnRateListener?) {
        onRateListener = listener
    }

    fun getRateName(): String = text?.toString() ?: ""

    fun clearSelection() {
        isSelected = false
        updateColor()
    }

    private fun updateColor() {
        setTextColor(resources.getColor(if (isSelected) R.color.sn_color_ff0B82F1 else R.color.sn_color_ff999999))
    }

    interface OnRateListener {
        fun onRate(rateName: String, rateView: ServiceRateView?)
    }
}
