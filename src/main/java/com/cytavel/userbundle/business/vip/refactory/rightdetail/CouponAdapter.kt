/*
 * Binds each row of the vip_recycler_item_coupon layout by setting its title text to the coupon
 * name; CouponListDialogFragment supplies the coupon list.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.CouponEntity
import kotlinx.android.synthetic.main.vip_recycler_item_coupon.view.*

/**
 * 会员礼包适配器
 */
class CouponAdapter : BaseQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.vip_recycler_item_coupon) {
    override fun convert(helper: BaseViewHolder, item: CouponEntity) {
        helper.itemView.titleTv.text = item.name
    }
}
