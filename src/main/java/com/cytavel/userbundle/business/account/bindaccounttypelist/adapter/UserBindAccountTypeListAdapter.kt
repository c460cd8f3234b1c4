/*
 * Binds each account type entry to a row showing its name, its message (blank when null) and its
 * icon, loaded with Glide.
 */
package com.cytavel.userbundle.business.account.bindaccounttypelist.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.account.model.entity.UserAccountTypeBean

class UserBindAccountTypeListAdapter(data: MutableList<UserAccountTypeBean>?) : BaseQuickAdapter<UserAccountTypeBean, BaseViewHolder>(R.layout.user_item_add_account_list, data) {

    override fun convert(helper: BaseViewHolder, item: UserAccountTypeBean) {
        helper.getView<TextView>(R.id.type_title_tv).text = item.typeName
        helper.getView<TextView>(R.id.type_desc_tv).text = item.activityMsg ?: ""

        // The placeholder and the error use the same color resource, so the row looks the same
        // while the icon loads and when it fails.
        Glide.with(mContext).load(item.typeIcon)
                .placeholder(R.color.color_f5f5f5)
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.type_icon_iv))
    }

}
