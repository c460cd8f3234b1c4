/*
 * Binds AwardBean coupons into rows of one layout. convert picks one of three renderings for the
 * shared money, moneyPrefix and maxDiscount views, based on couponType and worthSettingType. It
 * then fills in the title, the validity text and the description. Taps on the tvGoToUse button are
 * registered with the base adapter, and the button is shown only when autoSendPrize is true.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import java.math.BigDecimal

class FallRedPacketListAdapter(
    list: List<AwardBean>,
    var autoSendPrize: Boolean? = false,
) : BaseQuickAdapter<AwardBean, BaseViewHolder>(
        R.layout.ad_item_fall_red_packet_award, list
    ) {

    /**
     * Splits at the decimal point: "12.50" puts "12" in money and ".50" plus the money unit in
     * moneyPrefix; without a point the whole string goes to money and only the unit to
     * moneyPrefix.
     */
    private fun View.setAmount(amount: String) {
        if (amount.contains(".")) {
            val list = amount.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            findViewById<TextView>(R.id.money).text = list[0]
            findViewById<TextView>(R.id.moneyPrefix).text = ".${list[1]}${context.resources.getString(
                R.string.ad_str_money_unit_1
            )}" // 优惠券金额可能为小数

        } else {
            findViewById<TextView>(R.id.money).text = amount
            findViewById<TextView>(R.id.moneyPrefix).text = context.resources.getString(R.string.ad_str_money_unit_1)
        }
    }

    /**
     * The threshold label appears only for a positive value. The amount goes through
     * toPlainString, so a BigDecimal such as 1E+1 renders as "10", not in exponent form.
     */
    private fun View.setAmountCoupon(
        couponThreshold: BigDecimal?,
        amount: BigDecimal?,
    ) {
        // 步骤1: 配置最大折扣标签
        if (couponThreshold != null && couponThreshold > BigDecimal.ZERO) {
            this.findViewById<TextView>(R.id.maxDiscount).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.maxDiscount).text =
                this.context.resources.getString(R.string.ad_str_achieve_discount,
                    couponThreshold
                )
        } else {
            this.findViewById<TextView>(R.id.maxDiscount).visibility = View.GONE
        }

        // 步骤2: 配置优惠券数值
        amount?.let {
            this.setAmount(it.toPlainString())
        }
    }
    
    /**
     * Same split as setAmount, but the suffix is the discount unit string.
     */
    private fun View.setDiscount(discount: String) {
        if (discount.contains(".")) {
            val list = discount.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            findViewById<TextView>(R.id.money).text = list[0]
            findViewById<TextView>(R.id.moneyPrefix).text = ".${list[1]}${context.resources.getString(
                R.string.ad_str_discount_unit_1
            )}" // 优惠券金额可能为小数
        } else {
            findViewById<TextView>(R.id.money).text = discount
            findViewById<TextView>(R.id.moneyPrefix).text = context.resources.getString(R.string.ad_str_discount_unit_1) // 加个后缀
        }
    }

    private fun View.setDiscountCoupon(
        maxDiscountAmount: BigDecimal?,
        discount: BigDecimal?,
    ) {
        // 步骤1: 配置最大折扣标签
        if (maxDiscountAmount != null && maxDiscountAmount > BigDecimal.ZERO) {
            this.findViewById<TextView>(R.id.maxDiscount).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.maxDiscount).text =
                this.context.resources.getString(R.string.max_discount,
                    maxDiscountAmount
                )
        } else {
            this.findViewById<TextView>(R.id.maxDiscount).visibility = View.GONE
        }

        // 步骤2: 配置优惠券数值
        discount?.let {
            this.setDiscount(it.toPlainString())
        }
    }

    /**
     * A variable-value coupon always shows a fixed label and writes the upper worth text as given.
     * The unit text is fixed and not read from resources.
     */
    private fun View.setMutableCoupon(maxAmount: String?) {
        this.findViewById<TextView>(R.id.maxDiscount).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.maxDiscount).text =
            this.context.resources.getString(R.string.max_gain)
        maxAmount?.let {
            this.findViewById<TextView>(R.id.money).text = it
        }
        this.findViewById<TextView>(R.id.moneyPrefix).text = "元"
    }

    override fun convert(helper: BaseViewHolder, item: AwardBean) {
        // Lets the adapter's item-child click listener receive taps on this view.
        helper.addOnClickListener(R.id.tvGoToUse)
        val itemView = helper.itemView

        itemView.findViewById<FrameLayout>(R.id.tvGoToUse).let {
            // A null autoSendPrize is treated like false and hides the button.
            if (autoSendPrize == true) {
                it.visible()
            } else {
                it.gone()
            }
        }
        // 面值设置
        when {
            // Branch order matters: couponType 1 with worthSettingType 3 is variable value, and
            // couponType 2 is a discount. Anything else, including type 1 with another setting,
            // renders as a cash coupon.
            item.couponType == 1 && item.worthSettingType == 3 -> {
                // 可变面值优惠券
                itemView.setMutableCoupon(item.upperWorth)
            }

            item.couponType == 2 -> {
                // 折扣券
                itemView.setDiscountCoupon(item.maxDiscountAmount, item.discount)
            }

            else -> {
                // 现金券
                itemView.setAmountCoupon(item.couponThreshold, item.worth)
            }
        }

        // 优惠券名称
        itemView.findViewById<TextView>(R.id.title).text = item.propertyName

        // 设置优惠券有效期
        itemView.findViewById<TextView>(R.id.validityDate).let {
            it.visibility =
                View.VISIBLE
            // A validTime of 0 selects the "today" text; any other value is formatted into the
            // duration string.
            if (item.validTime == 0) {
                it.text = mContext.getString(R.string.ad_str_effective_today_duration)
            } else {
                it.text = mContext.getString(R.string.ad_str_effective_duration,
                    item.validTime)
            }
        }
        // 设置描述
        itemView.findViewById<TextView>(R.id.descView).text = item.comments
    }
}
