/*
 * Shows one header row for the wallet card list, holding a text view that reports how many cards
 * there are. onDataRefresh parses the count from the module data and stores it, and
 * onBindViewHolder passes that stored count to bindCount. bindCount either shows the formatted
 * count and makes it clickable, or hides the view when the count is zero or below. A click only
 * sends an analytics event. The format string is read from resources on first use and then kept in
 * countFormat.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.library.lego.SubCard
import com.cytavel.library.lego.protocol.LegoDataSource

class WalletCardsHeaderCard : SubCard() {

    /**
     * Number of cards last parsed in onDataRefresh, read on every bind.
     */
    private var count = 0
    private var countFormat: String? = null

    private fun onMoreClicked() {
        context ?: return
        trackMoreClick()
    }

    private fun trackMoreClick() {
        val event = ClickButtonEvent("platform", "app_wallet", "app.morecard")
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Returns early when there is no context or no view. For example, a count of 3 fills the
     * cached format with 3, makes the view visible and sets the click listener, while 0 or a
     * negative count sets it GONE.
     */
    fun bindCount(cardNumTv: TextView?, count: Int) {
        val context = this.context ?: return
        cardNumTv ?: return
        if (count > 0) {
            cardNumTv.visibility = View.VISIBLE
            if (countFormat == null) {
                countFormat = context.getString(R.string.user_wallet_total_cards_num)
            }
            cardNumTv.text = String.format(countFormat!!, count)
            cardNumTv.setOnClickListener { onMoreClicked() }
        } else {
            cardNumTv.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val context = this.context!!
        val view =
            LayoutInflater.from(context).inflate(R.layout.user_item_wallet_cards_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        bindCount((holder as? HeaderHolder)?.cardNumTv, count)
    }

    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        // A null moduleData falls back to 0, but a string that is not an integer makes toInt throw
        // NumberFormatException.
        count = moduleData?.toString()?.toInt() ?: 0
        hide()
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardNumTv: TextView? = itemView.findViewById(R.id.cardNumTv)
    }
}
