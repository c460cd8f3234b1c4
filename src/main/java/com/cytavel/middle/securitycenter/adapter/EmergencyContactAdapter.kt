/*
 * Binds emergency contacts into rows that show name and phone, with a delete icon whose clicks go
 * to the adapter's child-click listener.
 */
package com.cytavel.middle.securitycenter.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.middle.securitycenter.entity.EmergencyContact

/**
 * （角色紧急联系人）
 */
internal class EmergencyContactAdapter(
    layoutResId: Int,
    data: MutableList<Any>?
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Items must be EmergencyContact or null; any other type fails this cast.
        convertContact(helper, item as EmergencyContact?)
    }

    /**
     * 绘制紧急联系人项视图
     * @param helper BaseViewHolder
     * @param contact EmergencyContact?
     */
    protected fun convertContact(helper: BaseViewHolder?, contact: EmergencyContact?) {
        // A null contact skips the text binding but still wires the delete icon.
        contact?.let {
            helper?.setText(R.id.tv_contact_name, contact.name)
            helper?.setText(R.id.tv_contact_phone, contact.phone)
        }
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.setGone(R.id.iv_delete, mData.size > 1)  // 存在2个及其以上删除按钮可用，否则隐藏
    }
}
