/*
 * Binds security setting rows: title, optional subtitle, tag icon, a status mark and a label whose
 * text and colour follow the item's status and type. The divider is decided from position alone
 * before the item is read, so it applies even to null items.
 */
package com.cytavel.middle.securitycenter.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.middle.securitycenter.net.result.SettingItem
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible

class SecuritySettingAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_sc_security_center_setting) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertSetting(helper, item as SettingItem?)
    }

    protected fun convertSetting(helper: BaseViewHolder?, item: SettingItem?) {
        val iconView = helper?.getView<ImageView>(R.id.ivIcon)
        val titleView = helper?.getView<TextView>(R.id.tvTitle)
        val subtitleView = helper?.getView<TextView>(R.id.tvSubtitle)
        val labelView = helper?.getView<TextView>(R.id.tvLabel)
        val statusView = helper?.getView<View>(R.id.ivOn)
        val dividerView = helper?.getView<View>(R.id.viewDivider)

        // Only the row at adapter position 0 hides its divider; every other position shows it.
        if (helper?.adapterPosition == 0) {
            dividerView?.gone()
        } else {
            dividerView?.visible()
        }

        item?.let {
            titleView?.text = it.title
            // Null, empty or whitespace-only subtitles hide the view instead of leaving blank
            // space.
            it.subHeader?.takeIf { text -> text.isNotBlank() }?.let { subText ->
                subtitleView?.visible()
                subtitleView?.text = subText
            } ?: run {
                subtitleView?.gone()
            }
            // A null tag URL clears the icon so a recycled row drops its old image.
            it.tagUrl?.let { url ->
                Glide.with(mContext).load(url).into(iconView)
            } ?: run {
                iconView?.setImageDrawable(null)
            }

            // Status 1 shows the mark with the 31c751 colour resource; any other status hides it
            // and uses the 999999 one.
            if (it.status == 1) {
                statusView?.visible()
                labelView?.let { label ->
                    label.text = if (it.type == 1 || it.type == 2) {
                        // Types 1 and 2 get a fixed has-set text; other types show the item's own
                        // label, so type 3 with a null label shows empty text.
                        label.context.getString(R.string.sc_common_has_set)
                    } else {
                        it.label
                    }
                    label.setTextColor(label.context.resources.getColor(R.color.sc_common_color_31c751))
                }
            } else {
                statusView?.gone()
                labelView?.let { label ->
                    label.text = if (it.type == 1 || it.type == 2) {
                        // Same type rule as above, with the go-to-set text for types 1 and 2.
                        label.context.getString(R.string.sc_common_goto_set)
                    } else {
                        it.label
                    }
                    label.setTextColor(label.context.resources.getColor(R.color.sc_common_color_999999))
                }
            }
        } ?: run {
            // A null item blanks texts and icon and hides the mark; the label colour stays as last
            // set.
            titleView?.text = ""
            subtitleView?.text = ""
            iconView?.setImageDrawable(null)
            labelView?.text = ""
            statusView?.gone()
        }

    }
}
