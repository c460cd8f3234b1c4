/*
 * Shows one summary tile under a chart: an icon, a caption, an amount and its unit, inside an
 * inflated layout whose amount text uses the DIN Alternate typeface. Callers pick the tile kind
 * with an integer code through one of the two setData overloads. Each overload sets the
 * background, icon, icon size, caption and unit text, then hands the amount to getFormatStr.
 * getFormatStr reads the unit text already on screen, so each setData branch writes the unit
 * before it formats the amount.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.ui.model.entity.TypefacesType
import com.cytavel.ui.util.HMUITypefacesTool

/**
 *
 * 汇总图表顶底部的消耗热量/低碳量
 *
 */
class ChartExpendPowerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.user_travel_power_view, this)
        val typeface =
            HMUITypefacesTool.getTypeface(context, TypefacesType.DIN_ALTERNATE)
        val tvDist: TextView = findViewById(R.id.powerAmountTv)
        tvDist.typeface = typeface
    }

    /**
     * Writes the amount into textView, and a null value shows "0". When the value contains a
     * lowercase "w", its last character is dropped, so "1.5w" reads "1.5", and a bold "W" is put
     * in front of the current unit text. That prefix is added to whatever unit text is present, so
     * the unit must be reset before each such call.
     */
    fun getFormatStr(
        str: String?,
        textView: TextView
    ) {
        if (str != null && str.contains("w")) {
            var subStr: String = str.substring(0, str.length - 1)
            textView.text = subStr

            var tempStr: String = "W" + findViewById<TextView>(R.id.powerUnitTv).text
            var spanStr: SpannableString = SpannableString(tempStr)
            spanStr.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.powerUnitTv).text = spanStr
        } else {
            textView.text = (str ?: "0")
        }
    }

    fun setData(
        type: Int,
        amountStr: String?
    ) {
        // Code 1 is the calorie tile and code 2 the emission tile; any other code leaves the view
        // unchanged. Only code 2 resizes the icon, to padding_18 by padding_12, so a view set to
        // code 1 after code 2 keeps that size.
        when (type) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rootLl).setBackgroundResource(R.drawable.shape_bg_fb9f2b_radius_8)
                findViewById<TextView>(R.id.powerUnitTv).text = "千卡"
                getFormatStr(amountStr, findViewById<TextView>(R.id.powerAmountTv))
                findViewById<ImageView>(R.id.powerImg).setImageResource(R.drawable.ic_traveldata_summary_calorie)
                findViewById<TextView>(R.id.powerTypeTv).text = "消耗"
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.rootLl).setBackgroundResource(R.drawable.shape_bg_04e649_radius_8)
                findViewById<TextView>(R.id.powerUnitTv).text = "千克"
                getFormatStr(amountStr, findViewById<TextView>(R.id.powerAmountTv))
                findViewById<ImageView>(R.id.powerImg).setImageResource(R.drawable.ic_traveldata_summary_carbon)
                val params1 = findViewById<ImageView>(R.id.powerImg).layoutParams
                params1.width = resources.getDimensionPixelSize( R.dimen.padding_18)
                params1.height = resources.getDimensionPixelSize(R.dimen.padding_12)
                findViewById<ImageView>(R.id.powerImg).layoutParams = params1
                findViewById<TextView>(R.id.powerTypeTv).text = "减排"
            }
        }
    }

    fun setData(
        type: Int,
        calories: String?,
        makeMoney: String?
    ) {
        // Codes 1 and 3 each set an explicit icon size, padding_10 by padding_12 and padding_12 by
        // padding_12. The second argument is read only for code 1 and the third only for code 3,
        // and other codes change nothing.
        when (type) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rootLl).setBackgroundResource(R.drawable.shape_bg_fb9f2b_radius_8)
                findViewById<TextView>(R.id.powerUnitTv).text = "千卡"
                findViewById<TextView>(R.id.powerTypeTv).text = "消耗"
                getFormatStr(calories, findViewById<TextView>(R.id.powerAmountTv))
                findViewById<ImageView>(R.id.powerImg).setImageResource(R.drawable.ic_traveldata_summary_calorie)
                val params1 = findViewById<ImageView>(R.id.powerImg).layoutParams
                params1.width = resources.getDimensionPixelSize( R.dimen.padding_10)
                params1.height = resources.getDimensionPixelSize(R.dimen.padding_12)
                findViewById<ImageView>(R.id.powerImg).layoutParams = params1
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.rootLl).setBackgroundResource(R.drawable.shape_bg_fb9f2b_radius_8)
                findViewById<TextView>(R.id.powerUnitTv).text = "元"
                findViewById<TextView>(R.id.powerTypeTv).text = "赚取油费"
                getFormatStr(makeMoney, findViewById<TextView>(R.id.powerAmountTv))
                findViewById<ImageView>(R.id.powerImg).setImageResource(R.drawable.ic_traveldata_summary_money)
                val params1 = findViewById<ImageView>(R.id.powerImg).layoutParams
                params1.width = resources.getDimensionPixelSize( R.dimen.padding_12)
                params1.height = resources.getDimensionPixelSize(R.dimen.padding_12)
                findViewById<ImageView>(R.id.powerImg).layoutParams = params1
            }
        }
    }
}
