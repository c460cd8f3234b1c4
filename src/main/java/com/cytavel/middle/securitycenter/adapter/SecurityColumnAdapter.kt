/*
 * Binds column items into rows of title, subtitle and an icon loaded with Glide from the item's
 * image URL.
 */
package com.cytavel.middle.securitycenter.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.middle.securitycenter.net.result.ColumnItem

class SecurityColumnAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_sc_security_center_column) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Items must be ColumnItem or null; other types fail the cast.
        convertColumn(helper, item as ColumnItem?)
    }

    protected fun convertColumn(helper: BaseViewHolder?, item: ColumnItem?) {
        val titleView = helper?.getView<TextView>(R.id.tvColumnTitle)
        val subtitleView = helper?.getView<TextView>(R.id.tvColumnSubtitle)
        val iconView = helper?.getView<ImageView>(R.id.ivColumnIcon)

        item?.let {
            titleView?.text = it.title
            subtitleView?.text = it.subHeader
            // A null URL clears the icon so a recycled row does not keep the previous image.
            it.imageUrl?.let { url ->
                Glide.with(mContext).load(url).into(iconView)
            } ?: run {
                iconView?.setImageDrawable(null)
            }

        } ?: run {
            // A null item blanks every view for the same recycling reason.
            titleView?.text = ""
            subtitleView?.text = ""
            iconView?.setImageDrawable(null)
        }
    }

}
