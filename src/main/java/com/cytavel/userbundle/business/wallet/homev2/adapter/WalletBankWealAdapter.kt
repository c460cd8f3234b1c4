/*
 * Shows a list of bank benefit cards, each loading its picture into a background image and opening
 * its web link on tap, while reporting exposure and click events through HiUBT with a one-based
 * order. The library's convert passes each item to bindItem, which reports an exposure only while
 * exposeEnabled is true and then wires the click. The click target comes from outside through
 * clickListener.
 */
package com.cytavel.userbundle.business.wallet.homev2.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.userbundle.business.wallet.homev2.model.entity.BankBenefitDetail
import com.cytavel.userbundle.business.wallet.homev2.view.WalletBankWealView

class WalletBankWealAdapter: BaseQuickAdapter<BankBenefitDetail, BaseViewHolder>(R.layout.user_wallet_dsl_bankweal_item) {
    var exposeEnabled = true
    var clickListener: WalletBankWealView.OnClickListener? = null

    /**
     * Position is zero-based, so adapter position 0 is sent as business_order 1.
     */
    fun reportExpose(position : Int) {
        val exposeEvent = ExposeEvent("platform", "app_wallet_new", "platform_bank", "platform_bank", 1)
        exposeEvent.putBusinessInfo("business_order", (position + 1))
        HiUBT.getInstance().trackEvent(exposeEvent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    protected fun bindItem(holder: BaseViewHolder, detailInfo: BankBenefitDetail?) {
        if (detailInfo == null) {
            // nothing to show
            return
        }
        // Exposure fires on every bind, so a card scrolled back into view is reported again.
        // Turning exposeEnabled off stops these reports but not click reports.
        if (exposeEnabled) {
            reportExpose(holder.adapterPosition)
        }

        val itemView = holder.itemView
        ImageLoaderManager.loadImageToView(detailInfo.picUrl, itemView.findViewById<ImageView>(R.id.user_wallet_dsl_bankweal_item_bg_img))
        // The listener reads holder.adapterPosition when tapped rather than at bind, so the
        // reported order follows the item's current place. With no clickListener set, a tap still
        // reports the event.
        itemView.setOnClickListener {
            clickListener?.gotoWeb(detailInfo.url)

            val clickButtonEvent = ClickButtonEvent("platform", "app_wallet_new", "platform_bank")
            clickButtonEvent.putBusinessInfo("business_order", (holder.adapterPosition + 1))
            HiUBT.getInstance().trackEvent(clickButtonEvent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: BankBenefitDetail?) {
        bindItem(holder, item)
    }

    /**
     * The count comes straight from the backing list mData, with nothing added for headers or
     * footers.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
