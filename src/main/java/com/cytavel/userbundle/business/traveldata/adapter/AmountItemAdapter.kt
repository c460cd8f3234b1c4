/*
 * Binds LocalCalendar entries into AmountItemView cells and sizes each cell from widths the caller
 * supplies. containerWidth and itemWidth must be set before binding. Cells at positions 0 to 5 get
 * itemWidth, and position 6 gets the leftover width.
 */
package com.cytavel.userbundle.business.traveldata.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.traveldata.view.calendar.AmountItemView
import com.cytavel.userbundle.business.traveldata.view.calendar.LocalCalendar
import com.cytavel.userbundle.business.wallet.homev2.view.WalletBankWealView

class AmountItemAdapter : BaseQuickAdapter<LocalCalendar, BaseViewHolder>(R.layout.user_item_travel_week_chart_view) {

    /**
     * Both widths start at 0, so binding before they are set gives every cell zero width.
     */
    var containerWidth  = 0

    var itemWidth = 0

    var clickListener: WalletBankWealView.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: LocalCalendar?) {
        bindCalendarItem(holder, item)
    }
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    protected fun bindCalendarItem(holder: BaseViewHolder, item: LocalCalendar?) {
        if (item == null) {
            return
        }
        val layout = holder.getView<AmountItemView>(R.id.item_week)
        layout.setCalendar(item)

        // the seventh item takes whatever width the other six leave over
        layout.layoutParams.apply {
            // With containerWidth 1000 and itemWidth 142, six cells take 852, so the cell at
            // position 6 gets 1000 - 852 = 148.
            width = if (holder.adapterPosition == 6) (containerWidth - itemWidth*6) else itemWidth
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
