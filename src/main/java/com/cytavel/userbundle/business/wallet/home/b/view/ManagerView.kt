/*
 * Shows a wallet management panel with deposit, password-free payment and coupon exchange entries.
 * Each entry forwards its click to the single OnClickListener held in a field. setDepositText also
 * controls whether the deposit row reacts at all.
 */
package com.cytavel.userbundle.business.wallet.home.b.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

import kotlinx.android.synthetic.main.user_wallet_view_manager.view.*

class ManagerView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.user_wallet_view_manager, this)
    rlManageDeposit.setOnClickListener(object: NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View) {
        onClickListener?.onManageDepositClick(view)
      }
    })

    rlPayWithOutPwd.setOnClickListener(object: NoDoubleClickListener() {
      override fun onNoDoubleClick(view: View) {
        onClickListener?.onPayWhitOutPwdClick(view)
      }
    })
    // Unlike the two rows above, this entry uses a plain lambda, not NoDoubleClickListener.
    llDoCouponExchange.setOnClickListener {
      onClickListener?.onExchangeCouponClick(it)
    }
  }


  interface OnClickListener {
    fun onManageDepositClick(view: View)
    fun onPayWhitOutPwdClick(view: View)
    fun onExchangeCouponClick(view: View)
  }


  // Passing false disables rlManageDeposit, and a disabled view delivers no clicks, so
  // onManageDepositClick is not called.
  fun setDepositText(deposit: String, canJump: Boolean) {
    tvDepositInfo.text = deposit
    rlManageDeposit.isEnabled = canJump
  }

  private var onClickListener: OnClickListener? = null

  // A later call replaces the earlier listener. Until one is set, clicks are dropped by the safe
  // calls.
  fun setOnClickListener(onClickListener: OnClickListener) {
    this.onClickListener = onClickListener
  }
}
