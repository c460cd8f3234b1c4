/*
 * Binds gift award items into a list where each row shows a title, a name with an optional count
 * and a use button. updateData stores whether that button shows and then replaces the list, so
 * rows bound afterwards see the new flag. The button has a used state with no background or icon
 * and an unused state with a background and a trailing arrow.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.advertbundle.ads.homepage.giftcard.model.entity.NewAwardBean

class NewGiftAdapter : BaseQuickAdapter<NewAwardBean, BaseViewHolder>(R.layout.ad_item_gift_recyclerview) {

    /**
     * Read on every row bind and changed only through updateData.
     */
    private var goToUseVisible: Boolean = false

    /**
     * Loaded once on first use and shared by all rows.
     */
    val arrowDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.ad_home_new_gift_use_arrow)
    }

    fun updateData(goToUseVisible: Boolean, data: Collection<NewAwardBean>) {
        this.goToUseVisible = goToUseVisible
        replaceData(data)
    }

    override fun convert(holder: BaseViewHolder, item: NewAwardBean?) {
        bindGift(holder, item)
    }

    protected open fun bindGift(helper: BaseViewHolder, bean: NewAwardBean?) {
        bean?.run {
            helper.itemView.findViewById<AppCompatTextView>(R.id.cardTitleView).text = comments
            // A count above one is appended, so a name A with amount 3 shows as "Ax3"; otherwise
            // only the name shows.
            helper.itemView.findViewById<AppCompatTextView>(R.id.cardSubtitleView).text = if (amount > 1) "${propertyName}x$amount" else propertyName
            helper.itemView.findViewById<AppCompatTextView>(R.id.tvGoToUseView).apply {
                visibility = if (goToUseVisible) View.VISIBLE else View.GONE
                if (this@run.offerUsed) {
                    this.text = mContext.getText(R.string.ad_str_goto_used)
                    this.background = null
                    this.setCompoundDrawables(null, null, null, null)
                } else {
                    this.text = mContext.getText(R.string.ad_str_goto_use)
                    this.background = ContextCompat.getDrawable(mContext, R.drawable.ad_shape_bg_goto_use_radius_2)
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set to the arrow's minimum size first.
                    arrowDrawable?.setBounds(0, 0, arrowDrawable?.minimumWidth ?: 0, arrowDrawable?.minimumHeight
                            ?: 0)
                    this.setCompoundDrawables(null, null, arrowDrawable, null)
                }
            }
        }
    }
}
