/*
 * Shows the same three wallet management entries as ManagerView, but inflates its own layout
 * inside a FrameLayout. Clicks flow from the row views through the init handlers to the one
 * OnClickListener stored by setOnClickListener. Callers can keep the same listener methods as for
 * ManagerView.
 */
package com.cytavel.userbundle.business.wallet.home.b.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

import kotlinx.android.synthetic.main.user_wallet_view_manager_new.view.*

class ManagerViewNew @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.user_wallet_view_manager_new, this)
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
    // The coupon exchange entry uses a plain lambda, unlike the NoDoubleClickListener rows.
    llDoCouponExchange.setOnClickListener {
      onClickListener?.onExchangeCouponClick(it)
    }
  }


  interface OnClickListener {
    fun onManageDepositClick(view: View)
    fun onPayWhitOutPwdClick(view: View)
    fun onExchangeCouponClick(view: View)
  }


  // Only the deposit text is written here; rlManageDeposit's enabled state is left unchanged.
  fun setDepositText(deposit: String, canJump: Boolean) {
    tvDepositInfo.text = deposit
  }

  private var onClickListener: OnClickListener? = null

  fun setOnClickListener(onClickListener: OnClickListener) {
    this.onClickListener = onClickListener
  }
}
