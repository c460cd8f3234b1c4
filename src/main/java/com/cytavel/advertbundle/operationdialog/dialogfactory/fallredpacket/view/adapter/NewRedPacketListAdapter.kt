/*
 * Binds each award entry of the red-packet list into a recycled row built from
 * ad_item_new_red_packet_award. Every convert first puts the row back to a default state, applies
 * top or normal styling to the go-to-use area, styles the use button from the StyleBean given to
 * bindUseBtn, and then fills the row according to awardType. Amount-like awards go through
 * handleAmount, which sets the unit marks, and calcFontSize, which scales text by screen width
 * against a 375-unit design width. Clicks on the go-to-use frame and on ad rows go to the listener
 * from setOnClickListener, and every bind is reported to mTopInter.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.ads.ext.getDp2px
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible
import com.cytavel.ads.utils.DpUtils
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.StyleBean
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.magiccube.utils.BorderHelper
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.support.kotlin.extensions.setVisible
import java.math.BigDecimal

/**
 * Click callbacks find their position with indexOf in this list, so it should be the same list the
 * adapter shows.
 */
class NewRedPacketListAdapter(
        var list: MutableList<AwardBean>,
        var autoSendPrize: Boolean? = false
) : BaseQuickAdapter<AwardBean, BaseViewHolder>(R.layout.ad_item_new_red_packet_award, list) {


    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun bindUseBtn(style: StyleBean) {
        useBtn = style
    }

    /**
     * Called on every bind, so an item that is scrolled back into view or rebound is reported
     * again.
     */
    var mTopInter: ReportInter? = null
    /**
     * Stays null until bindUseBtn is called; while it is null, setDrawableFromStyle returns at
     * once and the use button keeps its layout background.
     */
    private var useBtn: StyleBean? = null

    interface ReportInter {
        fun reportItemShowing(position: Int, item: AwardBean)
    }

    override fun convert(helper: BaseViewHolder, item: AwardBean) {
        val position = helper.adapterPosition
        val rootView = helper.itemView
        // The listener is set again on every bind. indexOf returns the first equal element, so
        // duplicate items all report the first one's index, and an item missing from the list
        // reports -1.
        rootView.findViewById<FrameLayout>(R.id.tvGoToUse).setOnClickListener {
            mOnItemClickListener?.onItemClick(this, it, list.indexOf(item))
        }
        // 59.5 design units scale with screen width; on a 1080 px wide screen this is 59.5 / 375 *
        // 1080 = 171.36, so the width becomes 171 px.
        rootView.findViewById<LinearLayout>(R.id.layout_money_container).layoutParams.run {
            width = switchSize(59.5f, rootView.context).toInt()
        }
        rootView.requestLayout()
        BorderHelper(rootView.context, rootView.findViewById(R.id.couponTitleLayout)).run {
            setRadius(DpUtils.dp2px(6f))
        }
        // Rows are recycled, so every visibility, background, text size and row click changed by
        // an earlier item must be undone before the branches below show only their own parts.
        resetRegion(rootView)

        if (item.isTop) {
            setTopCoupn(rootView, item)
        } else {
            setNormalToUse(rootView, item)
        }
        // isFill is true here, so no stroke is added; the color resources are used only when a
        // StyleBean color string cannot be resolved.
        setDrawableFromStyle(
            rootView.context,
            useBtn,
            rootView.findViewById<TextView>(R.id.useBtn),
            true,
            R.color.ad_color_ff8e40,
            R.color.ad_color_ff4c3b,
            R.color.ad_color_ff4c3b
        )

        // Types 2 and 9 share the discount path, and 6, 7 and 8 share the plain value path; 5
        // always shows a fixed drawable, and any type not listed falls back to the icon URL.
        when (item.awardType) {
            0 -> {  // 广告图片
                setAd(rootView, item.adUrl, item)
            }
            1 -> {
                setAmount(rootView, "${item.worth}", item.subheading, item.unit)
            }
            2, 9 -> {
                setDisCount(rootView, item.discount, item.unit, item.subheading)
            }
            3 -> {
                setCouponWithIntro(rootView, item.worth, item.subheading, item.unit)
            }
            5 -> {
                setImageResource(rootView, R.drawable.ad_coupon_ridecard)
            }
            6, 7, 8 -> {
                setAwardWithUnit(rootView, item.worth, item.unit)
            }
            else -> {
                setImage(rootView, item.iconUrl)
            }
        }

        rootView.findViewById<TextView>(R.id.title).text = item.propertyName
        // A null effectiveDesc leaves validityDate invisible, as resetRegion set it, so it still
        // takes up its space.
        item.effectiveDesc?.apply {
            rootView.findViewById<TextView>(R.id.validityDate).also { it.visible() }.text = this
        }

        mTopInter?.reportItemShowing(position, item)
    }

    private var designWidth = 375f

    /**
     * Converts a size in design units to pixels, e.g. 23 on a 1080 px wide screen gives 23 / 375 *
     * 1080 = 66.24.
     */
    private fun switchSize(value: Float, context: Context): Float {
        return value / designWidth * screenWidth(context)
    }

    private fun resetRegion(rootView: View) {
        rootView.findViewById<LinearLayout>(R.id.main_rl).visible()
        rootView.findViewById<ImageView>(R.id.ad_iv).gone()
        rootView.findViewById<LinearLayout>(R.id.layout_amount).gone()
        rootView.findViewById<TextView>(R.id.intro_tv).gone()
        rootView.findViewById<ImageView>(R.id.mark_iv).gone()
        rootView.findViewById<TextView>(R.id.validityDate).invisible()
        rootView.findViewById<TextView>(R.id.moneyAfterfix).setTextSize(9f)
        rootView.findViewById<LinearLayout>(R.id.coupon_info_ll).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.color_W)
        )
        rootView.findViewById<FrameLayout>(R.id.tvGoToUse).background =
            mContext.getDrawable(R.drawable.coupon_whitebg)
        rootView.findViewById<TextView>(R.id.money).setTextSize(25f)
        // setAd makes the whole row clickable, so the click is cleared here to stop a recycled row
        // from keeping an ad's click.
        rootView.setOnClickListener(null)
    }

    private fun setImage(rootView: View, url: String?) {
        url?.let {
            rootView.findViewById<ImageView>(R.id.mark_iv).visible()
            ImageLoaderManager.loadImageFromUrl(url = it, imageView = rootView.findViewById(R.id.mark_iv))
        }
    }

    private fun setImageResource(rootView: View, resId: Int) {
        rootView.findViewById<ImageView>(R.id.mark_iv).visible()
        rootView.findViewById<ImageView>(R.id.mark_iv).setImageResource(resId)
    }

    /**
     * Only top items get the top background and the yellow button background; the white ones set
     * in resetRegion stay for normal items.
     */
    private fun setTopCoupn(rootView: View, item: AwardBean) {
        rootView.findViewById<LinearLayout>(R.id.coupon_info_ll)
            .background = mContext.getDrawable(R.drawable.ad_shape_coupon_top)
        if (item.isShowGoToUseBtn()) {
            rootView.findViewById<FrameLayout>(R.id.tvGoToUse).visible()
            rootView.findViewById<FrameLayout>(R.id.tvGoToUse).background =
                mContext.getDrawable(R.drawable.coupon_yellowbg)
        } else {
            rootView.findViewById<FrameLayout>(R.id.tvGoToUse).gone()
        }
    }

    private fun setNormalToUse(rootView: View, item: AwardBean) {
        if (item.isShowGoToUseBtn()) {
            rootView.findViewById<FrameLayout>(R.id.tvGoToUse).visible()
        } else {
            rootView.findViewById<FrameLayout>(R.id.tvGoToUse).gone()
        }
    }

    private fun setLogicCoupon(rootView: View, amount: String?, intro: String?) {
        rootView.findViewById<LinearLayout>(R.id.layout_amount).visible()
        rootView.findViewById<TextView>(R.id.intro_tv).visible()
    }

    /**
     * A null discount becomes an empty string, which calcFontSize cannot parse, so the money text
     * falls back to the default size.
     */
    private fun setDisCount(rootView: View, amount: BigDecimal?, unit: Int, intro: String?) {
        val disCountAmount = amount?.toString() ?: ""
        handleAmount(rootView, disCountAmount, unit)
        intro?.apply {
            rootView.findViewById<TextView>(R.id.intro_tv).visible()
            rootView.findViewById<TextView>(R.id.intro_tv).text = this
        }
    }

    /**
     * With no value, the amount block is hidden, and the row shows only its title and any validity
     * text.
     */
    private fun setAwardWithUnit(rootView: View, amount: BigDecimal?, unit: Int) {
        amount?.apply {
            handleAmount(rootView, this.toString(), unit)
        } ?: let {
            rootView.findViewById<LinearLayout>(R.id.layout_amount).setVisible(false)
        }
    }

    /**
     * The intro is shown only when an amount exists; a null amount hides the amount block and
     * skips the intro as well.
     */
    private fun setCouponWithIntro(
        rootView: View,
        amount: BigDecimal?,
        intro: String?,
        unit: Int
    ) {
        amount?.apply {
            handleAmount(rootView, this.toString(), unit)
            intro?.apply {
                rootView.findViewById<TextView>(R.id.intro_tv).visible()
                rootView.findViewById<TextView>(R.id.intro_tv).text = this

            }
        } ?: let {
            rootView.findViewById<LinearLayout>(R.id.layout_amount).setVisible(false)
        }
    }

    private fun setAmount(rootView: View, amount: String, intro: String?, unit: Int) {
        handleAmount(rootView, amount, unit)
        intro?.apply {
            rootView.findViewById<TextView>(R.id.intro_tv).visible()
            rootView.findViewById<TextView>(R.id.intro_tv).text = this
        }
    }

    /**
     * Shows the amount block, sets the unit marks around the number, and leaves the number's text
     * and size to calcFontSize.
     */
    private fun handleAmount(rootView: View, amount: String, unit: Int) {
        rootView.findViewById<LinearLayout>(R.id.layout_amount).visible()
        val moneyPrefixTv = rootView.findViewById<TextView>(R.id.moneyPrefix)
        val moneyTv = rootView.findViewById<TextView>(R.id.money)
        val moneyAfterfixTv = rootView.findViewById<TextView>(R.id.moneyAfterfix)
        // Both texts are set in every branch, even when hidden, so a recycled row never keeps an
        // earlier unit mark.
        when (unit) {
            1 -> { // 金额(xx.x元)
                moneyPrefixTv.setVisible(true)
                moneyAfterfixTv.setVisible(false)
                moneyPrefixTv.text = "¥"

                moneyAfterfixTv.text = ""
            }
            2 -> { // 折扣(xx.x折)
                moneyPrefixTv.setVisible(false)
                moneyAfterfixTv.setVisible(true)
                moneyPrefixTv.text = ""

                moneyAfterfixTv.text = "折"
            }
            3 -> { // 个数(x个)
                moneyPrefixTv.setVisible(false)
                moneyAfterfixTv.setVisible(true)
                moneyPrefixTv.text = ""

                moneyAfterfixTv.text = "个"
            }
            else -> { // 没有单位
                moneyPrefixTv.setVisible(false)
                moneyAfterfixTv.setVisible(false)
                moneyPrefixTv.text = ""

                moneyAfterfixTv.text = ""
            }
        }
        Logger.debugTagged("fhpfhp", "amount = $amount unit = $unit")
        calcFontSize(moneyTv, amount)
    }

    /**
     * With a null URL the row keeps its reset layout with nothing filled in; otherwise the coupon
     * body is swapped for the ad image and the whole row reports its index to the click listener.
     */
    private fun setAd(rootView: View, url: String?, item: AwardBean) {
        if (url == null) return
        rootView.findViewById<LinearLayout>(R.id.main_rl).gone()
        rootView.findViewById<ImageView>(R.id.ad_iv).visible()
        ImageLoaderManager.loadImageFromUrl(
            url = url,
            imageView = rootView.findViewById<ImageView>(R.id.ad_iv)
        )
        rootView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this, rootView, list.indexOf(item))
        }

    }

    /**
     * With a decimal point, the integer part and the fraction get separate pixel sizes through
     * spans; without one, the number is parsed to pick one pixel size. Any parse failure uses
     * fontSize scaled by switchSize.
     */
    private fun calcFontSize(target: TextView, amount: String, fontSize: Float = 25f) {
        if (amount.contains(".")) {
            // Splits on a literal dot and drops trailing empty parts, e.g. "12.5" gives ["12",
            // "5"].
            val result = amount.split(Regex("\\.")).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            val maxSize = try {
                when {
                    // Picks the integer part's size by comparing the first character with two
                    // character thresholds, giving 23, 19 or 15 design units.
                    amount[0] < '\u03e8' -> {
                        switchSize(23f, target.context)
                    }
                    amount[0] < '\u2710' -> {
                        switchSize(19f, target.context)
                    }
                    else -> {
                        switchSize(15f, target.context)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                switchSize(fontSize, target.context)
            }

            // The fraction and its point always use 14 design units.
            val pointFontSize = switchSize(14f, target.context).toInt()
            val msp = SpannableStringBuilder(amount)
            // For "12.5" the first span covers indices 0 to 2 ("12") at maxSize, and the second
            // covers 2 to 4 (".5") at the point size; false means the sizes are pixels.
            msp.setSpan(AbsoluteSizeSpan(maxSize.toInt(), false), 0, result[0].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            msp.setSpan(
                AbsoluteSizeSpan(pointFontSize, false),
                result[0].length,
                result[0].length + result[1].length + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            target.text = msp
        } else {
            // E.g. "1500" is not below 1000 but is below 10000, so it gets 19 units, which is
            // 54.72 px on a 1080 px screen. An empty string throws in toInt and takes the catch
            // path, giving 72 px at the default of 25.
            val maxSize = try {
                when {
                    amount.toInt() < 1000 -> {
                        switchSize(23f, target.context)
                    }
                    amount.toInt() < 10000 -> {
                        switchSize(19f, target.context)
                    }
                    else -> {
                        switchSize(15f, target.context)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                switchSize(fontSize, target.context)
            }
            target.text = amount
            // Pixel units are needed because maxSize is already in pixels; setting it as sp would
            // scale it a second time.
            target.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize)
        }
    }

    private fun screenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    private fun setDrawableFromStyle(
        context: Context,
        style: StyleBean?,
        v: View?,
        isFill: Boolean = true,
        defaultStartColor: Int, defaultEndColor: Int,
        defaultColor: Int

    ) {
        // Any exception here, such as a background that is not a GradientDrawable and fails the
        // cast, is only logged, and the view keeps its current background.
        try {
            if (style == null || v == null) return
            // The view's current background object is changed in place and then assigned back to
            // the view.
            val drawable = (v.background as GradientDrawable).apply {
                if (style.isGradient()) {
                    // A null color string returns from setDrawableFromStyle itself, not only from
                    // apply, so any changes made before it stay on the drawable.
                    val color1 = ColorUtils.getColorValue(
                        context,
                        style.backgroundStart ?: return,
                        defaultStartColor
                    )
                    val color2 = ColorUtils.getColorValue(
                        context,
                        style.backgroundEnd ?: return,
                        defaultEndColor
                    )
                    this.orientation = if (style.isHorizontal()) {
                        GradientDrawable.Orientation.LEFT_RIGHT
                    } else {
                        GradientDrawable.Orientation.TOP_BOTTOM
                    }
                    this.colors = intArrayOf(color1, color2)
                } else {
                    this.setColor(
                        ColorUtils.getColorValue(context, style.backgroundPure ?: return, defaultColor)
                    )
                }

                // The stroke uses defaultColor as is, not a StyleBean color, and is added only for
                // unfilled buttons.
                if (!isFill) {
                    setStroke(1.getDp2px(), ContextCompat.getColor(context, defaultColor))
                }
            }

            v.background = drawable
        } catch (ex: Exception) {
            HiLogger.error(ex.message)
        }
    }
}
