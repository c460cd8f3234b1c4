/*
 * Shows the wallet's coupon card: a count header, the first coupon of a list, and an optional
 * buy-coupon entry with a hotPointView marker. Callers push data through setCouponInfo. It fills
 * the views and keeps the shown coupon and store in fields. The click handlers registered in init
 * later read those fields and forward to the single OnClickListener set by setOnClickListener. A
 * boolean in SPHandle storage decides whether hotPointView shows, and a click on the buy entry
 * stores true there.
 */
package com.cytavel.userbundle.business.wallet.home.b.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean
import com.cytavel.userbundle.business.wallet.home.model.entity.CouponBean

import kotlinx.android.synthetic.main.user_wallet_view_coupon.view.*

import java.math.BigDecimal

class CouponView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val TAG = "CouponView"

  // The handlers read couponBean, couponStore and onClickListener only when clicked, so it is
  // harmless that those fields' initializers run after this block.
  init {
    LayoutInflater.from(context).inflate(R.layout.user_wallet_view_coupon, this)

    walletCouponCountView.setOnClickListener(object: NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View) {
        onClickListener?.onAllCouponClick(view)
      }
    })

    couponLayout.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View) {
        // A coupon click does nothing until setCouponInfo has stored a coupon and a listener has
        // been set.
        if (couponBean != null && onClickListener != null) {
          onClickListener?.goToUse(couponBean!!)
        }
      }
    })

    buyCouponLayout.setOnClickListener(object : NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View) {
        if (couponStore != null && onClickListener != null) {
          onClickListener?.buyCoupon(couponStore!!)
        }
        // This runs even without a store or listener. The stored true hides hotPointView only the
        // next time setCouponInfo runs, because nothing here touches the view.
        saveLabelConfig()
      }
    })
  }

  private var couponBean: CouponBean? = null
  private var couponStore: CouponStoreBean? = null

  private var onClickListener: OnClickListener? = null


  interface OnClickListener {
    fun onAllCouponClick(view: View?)
    fun goToUse(coupon: CouponBean)
    fun buyCoupon(couponStore: CouponStoreBean)

  }


  // This uses the same SPHandle file and key as saveLabelConfig. Both must stay matched, or
  // hotPointView would never be hidden.
  private fun getLabelConfig(): Boolean {
    val sp = SPHandle.getInstance(context, "sp_user_wallet_buy_coupon_label_point")
    return sp.getBoolean("user_wallet_buy_coupon_label_point")
  }


  private fun saveLabelConfig(): SPHandle {
    val sp = SPHandle.getInstance(context, "sp_user_wallet_buy_coupon_label_point")
    return sp.putBoolean2("user_wallet_buy_coupon_label_point", true)
  }

  private fun setAmountCoupon(couponThreshold: BigDecimal?, amount: String?) {
    // Null, zero and negative thresholds all hide maxDiscountView. For example, 0 gives GONE,
    // while 50 shows the achieve_discount text formatted with 50.
    if (couponThreshold != null && couponThreshold > BigDecimal.ZERO) {
      maxDiscountView.visibility = View.VISIBLE
      maxDiscountView.text =
        context.resources.getString(R.string.achieve_discount, couponThreshold)
    } else {
      maxDiscountView.visibility = View.GONE
    }

    walletCouponMoneyView.text = amount
    moneyPrefixView.text = context.resources.getString(R.string.money_unit)
  }

  // This mirrors setAmountCoupon and shares maxDiscountView and moneyPrefixView with it, so
  // whichever runs last decides their content.
  private fun setDiscountCoupon(maxDiscountAmount: BigDecimal?, discount: String?) {
    if (maxDiscountAmount != null && maxDiscountAmount > BigDecimal.ZERO) {
      maxDiscountView.visibility = View.VISIBLE
      maxDiscountView.text = context.resources.getString(R.string.max_discount, maxDiscountAmount)
    } else {
      maxDiscountView.visibility = View.GONE
    }

    walletCouponMoneyView.text = discount
    moneyPrefixView.text = context.resources.getString(R.string.discount_unit_1)
  }

  private fun setStartDataAndEndData(expireNotifyWords: String?, startData: String?, endData: String?) {
    // A non-empty notice replaces the date range and is drawn in color_FF4749. Otherwise the range
    // is shown in color_P1, with each '-' in both dates turned into '.'.
    if (expireNotifyWords == null || expireNotifyWords.isEmpty()) {
      validityDateView.setTextColor(ContextCompat.getColor(context, R.color.color_P1))
      validityDateView.text = context.resources.getString(
        R.string.item_coupon_valid_cycle,
        startData?.replace("-", "."),
        endData?.replace("-", ".")
      )
    } else {
      validityDateView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4749))
      validityDateView.text = expireNotifyWords
    }
  }

  // Only the first element of couponList is displayed. With a null or empty list the coupon layout
  // is hidden, and couponBean keeps any value from an earlier call.
  fun setCouponInfo(couponCount: Int, couponList: java.util.ArrayList<CouponBean>?, couponStore: CouponStoreBean?) {
    // A count of zero or below shows the generic all-coupons string instead of a number.
    walletCouponCountView.text = if (couponCount > 0) {
      context.getString(R.string.user_str_coupon_number, couponCount)
    } else {
      context.getString(R.string.user_str_coupon_all)
    }
    if (couponList != null && !couponList.isEmpty()) {
      val couponBean = couponList[0]
      Log.i(TAG, "couponBean == ${this.couponBean}")
      couponLayout.visibility = View.VISIBLE
      titleView.text = couponBean.couponName
      // type 2 is a discount coupon, everything else is an amount coupon
      if (couponBean.couponType == 2) {
        setDiscountCoupon(couponBean.maxDiscountAmount, couponBean.discount.toString())
      } else {
        setAmountCoupon(couponBean.couponThreshold, couponBean.amount.toString())
      }
      setStartDataAndEndData(couponBean.expireNotifyWords, couponBean.startDate, couponBean.endDate);
      this.couponBean = couponBean
    } else {
      couponLayout.visibility = View.GONE
    }

    if (couponStore != null) {
      buyCouponLayout.visibility = View.VISIBLE
      buyCouponTitleView.text = couponStore.buttonText
      buyCouponMsgView.text = couponStore.buttonDesc
      // The marker stays visible until a buy click has stored true and this method runs again.
      hotPointView.visibility = if (getLabelConfig()) View.GONE else View.VISIBLE
      this.couponStore = couponStore
    } else {
      buyCouponLayout.visibility = View.GONE
    }
  }

  fun setOnClickListener(onClickListener: OnClickListener) {
    this.onClickListener = onClickListener
  }

}
