/*
 * Inflates a bank-benefit card layout into this view and makes its "more" row open the URL held by
 * the last data passed in, also sending a click tracking event. setData only stores the data. The
 * click handler reads the stored URL when the row is tapped, so setData and setClickListener can
 * be called in either order.
 */
package com.cytavel.userbundle.business.wallet.homev2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.userbundle.business.wallet.homev2.model.entity.BankBenefitData

class WalletBankWealView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var bankBenefitData: BankBenefitData? = null
    private var onClickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_wallet_dsl_bankweal_card, this)
    }

    fun setClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
        findViewById<LinearLayout>(R.id.user_wallet_dsl_bankweal_card_more_ll).setOnClickListener {
            // Read at tap time, so this is null until setData has received non-null data.
            this.onClickListener?.gotoWeb(bankBenefitData?.url)
            val param = ClickButtonEvent(
                "platform",
                "app_wallet_new",
                "platform_platform_bank_more"
            )
            HiUBT.getInstance().trackEvent(param)
        }
    }

    fun setData(bankBenefitData: BankBenefitData?) {
        // A null argument is ignored and the previously stored data stays in place.
        if (bankBenefitData == null) return
        this.bankBenefitData = bankBenefitData;
    }


    interface OnClickListener {
        fun gotoWeb(url: String?)
    }
}
