/*
 * Shows a wallet card with a balance, a red-packet amount and a borrowing row built from a
 * FinanceAssetNewInfo, and passes taps to a caller-set OnClickListener. Empty balance or
 * red-packet strings show a dash placeholder with no right arrow. displayFinance shows or hides
 * the borrowing row and enlarges the last number in its link text through
 * CustomVerticalCenterSpan. It shows a corner badge unless the tag's guid matches the one saved
 * under "lastBorrowBadge". Tapping the row saves that guid, and MoneyView uses the same key to
 * store a URL.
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
import android.widget.FrameLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageUrlWithStrategy
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceAssetNewInfo
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceInfoTag
import com.cytavel.userbundle.utils.RegexUtils
import com.cytavel.userbundle.utils.setCompoundDrawables
import kotlinx.android.synthetic.main.user_wallet_view_money_new.view.*

import java.util.regex.Pattern

class MoneyViewNew : FrameLayout {

    companion object {

        const val PLACE_HOLDER_TEXT = "--      "
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.user_wallet_view_money_new, this)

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
    }

    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setBalance(balance: String) {
        // The arrow check below uses the original string, so the placeholder never gets an arrow.
        balanceView.text = if (balance.isEmpty()) "--      " else balance
        setRightArrow(balanceView, balance)
    }

    // Returns the last number found in the string, or null
    private fun getNumFromString(str: String?): String? {
        if (str.isNullOrEmpty()) return null
        var result: String? = null
        val pattern = Pattern.compile(RegexUtils.numberPattern)
        val match = pattern.matcher(str)
        // Each find call resumes after the previous match, so result ends as the last match of
        // RegexUtils.numberPattern. group(0) is the whole match.
        while (match.find()) {
            result = match.group(0)
        }
        return result
    }

    /**
     * A null or empty linkName clears borrowText. Text with no match is shown plain. Otherwise the
     * matched number is drawn at 24sp. indexOf finds the first occurrence of the matched text, so
     * if that number appears twice, the earlier copy is enlarged.
     */
    private fun setFinanceInfo(financeInfo: FinanceAssetNewInfo) {
        tvBorrowTitle.text = financeInfo.title
        val linkName = financeInfo.linkName
        val numberString = getNumFromString(linkName)
        if (linkName.isNullOrEmpty()) {
            borrowText.text = ""
        } else if (numberString.isNullOrEmpty()) {
            borrowText.text = linkName
        } else {
            val index = linkName.indexOf(numberString)
            val builder = SpannableString(linkName)
            // Under INCLUSIVE_EXCLUSIVE, text inserted at index would join the span, but text
            // inserted at its end would not.
            builder.setSpan(CustomVerticalCenterSpan(24f), index, index + numberString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            borrowText.text = builder
        }
    }

    fun setRedPacket(redPacket: String) {
        redPacketView.text = if (redPacket.isEmpty()) "--      " else redPacket
        setRightArrow(redPacketView, redPacket)
    }

    /**
     * The drawable id goes in the third of the four slots. Empty text passes 0 there.
     */
    private fun setRightArrow(textView: TextView, text: String) {
        setCompoundDrawables(textView, 0, 0, if (text.isEmpty()) 0 else R.drawable.user_wallet_icon_arrow_right, 0)
    }

    /**
     * The badge is hidden when there is no tag, when its guid equals the one saved on the last
     * borrowing tap, or when it has no corner-mark URL. Otherwise it is made visible and the image
     * is loaded fit-center.
     */
    private fun showFinanceBadge(tag: FinanceInfoTag?) {
        val sp = SPHandle.getInstance(context)
        val last = sp.getString("lastBorrowBadge", "")

        if (tag == null || TextUtils.equals(last, tag.guid)) {
            borrowBadgeIv.gone()
        } else {
            val cornerMarkUrl = tag.cornerMarkUrl
            if (cornerMarkUrl.isNullOrEmpty()) {
                borrowBadgeIv.gone()
            } else {
                borrowBadgeIv.visibility = View.VISIBLE
                borrowBadgeIv.loadImageUrlWithStrategy(cornerMarkUrl, ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER).build())
            }
        }
    }

    /**
     * A null argument hides the borrowing row and leaves its previous click listener attached.
     * Each non-null call replaces that listener, which captures this finance object.
     */
    fun displayFinance(finance: FinanceAssetNewInfo?) {
        borrowMoney.visibility = if (finance == null) View.GONE else View.VISIBLE
        if (finance != null) {
            setFinanceInfo(finance)

            val icon = finance.getTag()
            showFinanceBadge(icon)

            borrowMoney.setOnClickListener {
                borrowBadgeIv.gone()
                // getTag is read again at tap time. A null tag or guid hides the badge now but
                // saves nothing, so the next displayFinance may show the badge again.
                finance.getTag()?.guid?.also { SPHandle.getInstance(context).putString2("lastBorrowBadge", it) }
                onClickListener?.onWalletBorrowMoneyClick(it)
            }
        }
    }

    interface OnClickListener {
        fun onBalanceDetailClick(view: View)
        fun onRedPacketClick(view: View)
        fun onWalletBorrowMoneyClick(view: View)
    }

    inner class CustomVerticalCenterSpan : ReplacementSpan {

        var fontSizeSp: Float = 0f

        constructor(fontSizeSp: Float = 0f) : super() {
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
            // Shift the baseline so the text's center matches the line's center
            val transY = y - ((fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - (bottom + top) / 2)
            // Example: top 0, bottom 100, y 80, ascent -40 and descent 10 give (10 + 160 - 40) / 2
            // = 65. Subtracting the line center 50 leaves 15, so the baseline moves to 65. The
            // glyph center is then 65 + (-30) / 2 = 50, matching the line center. Integer division
            // truncates.
            canvas.drawText(subText.toString(), x, transY.toFloat(), textPaint)
        }

        /**
         * Only the width at the custom size is returned. fm is not adjusted, so line height
         * follows the rest of the text.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val subText = text?.subSequence(start, end)
            val textPaint = getCustomTextPaint(paint)
            return textPaint.measureText(subText.toString()).toInt()
        }
    }
}
