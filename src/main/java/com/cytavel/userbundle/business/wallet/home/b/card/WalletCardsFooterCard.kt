/*
 * Draws one fixed footer row for a card list: a full-width FrameLayout holding an 8dp-tall strip,
 * inset 12dp on each side and 4dp from the bottom, with the bottom-radius shape drawable as its
 * background.
 */
package com.cytavel.userbundle.business.wallet.home.b.card

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.library.lego.SubCard
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.publicbundle.utils.DeviceUtil

class WalletCardsFooterCard : SubCard() {

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * All sizes go through DeviceUtil.dip2px, so the strip keeps the same physical size at any
     * screen density; the card must have a context here, or the !! throws.
     */
    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        val context = this.context!!
        val container = FrameLayout(context)
        val inner = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DeviceUtil.dip2px(context, 8f)
        )
        lp.setMargins(
            DeviceUtil.dip2px(context, 12f), 0, DeviceUtil.dip2px(context, 12f),
            DeviceUtil.dip2px(context, 4f)
        )
        inner.layoutParams = lp
        inner.setBackgroundResource(R.drawable.shape_bg_w_bottom_radius_8)
        container.addView(inner)
        return SimpleViewHolder(container)
    }


    /**
     * Nothing is bound because the row's look is fixed when the view is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {

    }

}
