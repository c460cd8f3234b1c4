/*
 * Shows a wallet card with a balance, a red-packet amount and a borrowing row, and passes taps to
 * a caller-set OnClickListener. The host fills it through setBalance, setRedPacket and
 * displayFinance. displayFinance decides whether the borrowing row shows, formats its title and
 * may show a badge image. The badge URL is held in mBadge. Tapping the borrowing row writes it to
 * shared preferences under "lastBorrowBadge", so showFinanceBadge only reveals a badge whose URL
 * differs from the saved one.
 */
package com.cytavel.userbundle.business.wallet.home.b.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.hello.pet.R
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageUrlWithStrategy
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.cytavel.support.kotlin.extensions.showIf
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceAssertInfo
import kotlinx.android.synthetic.main.user_wallet_view_money.view.*

class MoneyView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.user_wallet_view_money, this)

        // The onClickListener field is read only when a tap happens, so a listener set after
        // construction still receives taps.
        balanceLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onClickListener?.onBalanceDetailClick(v)
            }
        })

        redPacketLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                onClickListener?.onRedPacketClick(v)
            }
        })

        borrowMoney.setOnClickListener {
            // Remember the badge once it has been seen so it is not shown again
            mBadge?.also {
                borrowBadgeIv.gone()
                SPHandle.getInstance(context)
                        .putString2("lastBorrowBadge", mBadge)
            }
            // The host is notified on every tap, whether or not a badge was saved.
            onClickListener?.onWalletBorrowMoneyClick(it)
        }
    }

    private var onClickListener: OnClickListener? = null

    // This overloads View.setOnClickListener by parameter type. Passing this interface stores it
    // for the three card taps, while a View.OnClickListener still goes to the base method.
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setBalance(balance: String) {
        balanceView.text = balance
    }

    // A null or empty title clears borrowText. If the title ends in "万", the span runs from the
    // first "万" to the end. For "20万" it covers index 2 to 3, so only that character is drawn at
    // 18sp. subTitle is set as is, even when null.
    fun setFinanceInfo(title: String?, subTitle: String?) {
        if(title != null && title.isNotEmpty()) {
            val lastChar = title.takeLast(1)
            if (lastChar != "万") {
                borrowText.text = title
            } else {
                val builder = SpannableString(title)
                builder.setSpan(CustomVerticalCenterSpan(18f), title.indexOf("万"), builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                borrowText.text = builder
            }
        } else {
            borrowText.text = ""
        }
        tvBorrowTitle.text = subTitle
    }

    fun setRedPacket(redPacket: String) {
        redPacketView.text = redPacket
    }

    fun showFinance(isShow: Boolean) {
        borrowMoney.showIf(isShow)
    }

    // This holds the last badge URL given to showFinanceBadge. While it is null, a borrowing tap
    // saves nothing and hides nothing.
    private var mBadge: String? = null

    // The badge is compared with the URL saved on the last borrowing tap, with an empty string if
    // none is saved. If they match, the badge view's visibility is left unchanged. If they differ,
    // the badge is shown and loaded fit-center. mBadge is updated in both cases.
    fun showFinanceBadge(badge: String) {
        mBadge = badge
        val sp = SPHandle.getInstance(context)

        val last = sp.getString("lastBorrowBadge", "")
        if (!TextUtils.equals(last, badge)) {
            borrowBadgeIv.visible()
            borrowBadgeIv.loadImageUrlWithStrategy(badge, ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER).build())
        }
    }

    // A null argument changes nothing. status decides whether the borrowing row shows. The badge
    // check still runs for any non-empty iconPath, even when the row is hidden.
    fun displayFinance(finance: FinanceAssertInfo?) {
        finance?.also {
            if (finance.status) {
                showFinance(true)
                setFinanceInfo(EmptyUtils.orEmpty(finance.creditAmount), EmptyUtils.orEmpty(finance.viceTitle))
            } else {
                showFinance(false)
            }

            val icon = finance.iconPath
            icon?.also {
                if (icon.isNotEmpty()) {
                    showFinanceBadge(icon)
                }
            }
        }
    }

    interface OnClickListener {
        fun onBalanceDetailClick(view: View)
        fun onRedPacketClick(view: View)
        fun onWalletBorrowMoneyClick(view: View)
    }

    inner class CustomVerticalCenterSpan : ReplacementSpan {

        var fontSizeSp : Float = 0f
        constructor(fontSizeSp : Float = 0f) : super() {
            this.fontSizeSp = fontSizeSp
        }

        private fun getCustomTextPaint(srcPaint: Paint): TextPaint {
            val textPaint = TextPaint(srcPaint)
            textPaint.textSize = DeviceUtil.spToPx(context, fontSizeSp)
            return textPaint
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val subText = text?.subSequence(start, end)
            val textPaint = getCustomTextPaint(paint)
            val fontMetricsInt = textPaint.fontMetricsInt
            // Baseline placed so the text is vertically centered within borrowText
            val transY = borrowText.height / 2 + (Math.abs(fontMetricsInt.ascent) - fontMetricsInt.leading) / 2
            // Example: borrowText 60px high, ascent -40 and leading 0 give a baseline at 30 + 20 =
            // 50. Integer division truncates, and the y, top and bottom arguments are not used.
            canvas.drawText(subText.toString(), x, transY.toFloat(), textPaint)
        }

        /**
         * Only the width at the custom size is reported. fm is left untouched, so line height
         * comes from the surrounding text.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val subText = text?.subSequence(start, end)
            val textPaint = getCustomTextPaint(paint)
            return textPaint.measureText(subText.toString()).toInt()
        }
    }
}
