/*
 * Binds each payment account bean to one list row. The title is the bean's name, or the matched
 * account type's name when that is blank, and the icon is the matched type's resource loaded
 * through Glide. The row and delete views are registered as child-click targets, so the hosting
 * list gets their clicks through BaseQuickAdapter's child-click listener.
 */
package com.cytavel.userbundle.business.account.list.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.account.model.entity.UserAccountType
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountInfoBean

class UserBindAccountListAdapter(data: List<UserPayAccountInfoBean>?) : BaseQuickAdapter<UserPayAccountInfoBean, BaseViewHolder>(R.layout.user_item_bind_account_list_view, data) {

    // Falls back to the Alipay account type when no type matches
    private fun findAccountType(bindingCardType: String?): UserAccountType {
        // Scans the enum entries in declaration order and returns the first whose bindingCardType
        // equals the input, so an earlier entry wins if two share a value.
        for (userAccountType in UserAccountType.values()) {
            if (bindingCardType == userAccountType.bindingCardType) {
                return userAccountType
            }
        }
        return UserAccountType.ALI_ACCOUNT
    }

    override fun convert(helper: BaseViewHolder, item: UserPayAccountInfoBean) {
        helper.addOnClickListener(R.id.itemViewRl).addOnClickListener(R.id.itemViewRl)
        helper.addOnClickListener(R.id.itemDeleteTv).addOnClickListener(R.id.itemDeleteTv)
        var accountName = item.name
        // A null, empty or whitespace-only name falls back to the account type's display name.
        if (accountName.isNullOrBlank()) {
            accountName = findAccountType(item.bindingCardType).accountName
        }
        helper.getView<TextView>(R.id.itemTitleTv).text = accountName
        // The icon always comes from the account type, even when the bean has its own name, and a
        // grey colour shows while loading or on failure.
        Glide.with(mContext)
            .load(findAccountType(item.bindingCardType).resourceId)
            .placeholder(R.color.color_f5f5f5)
            .error(R.color.color_f5f5f5)
            .into(helper.getView(R.id.itemIconIv) as ImageView)
        helper.getView<TextView>(R.id.itemDescTv).text = item.account
    }
}
