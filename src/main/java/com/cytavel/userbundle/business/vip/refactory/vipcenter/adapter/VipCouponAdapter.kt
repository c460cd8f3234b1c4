/*
 * Shows each SurpriseRewardEntity.PrizeItem as one vip_recycler_item_home_coupon row.
 * BaseQuickAdapter calls convert for each position, and convert hands the row to bindPrizeItem.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseRewardEntity
import kotlinx.android.synthetic.main.vip_recycler_item_home_coupon.view.*

/**
 * @description:专享优惠
 */
class VipCouponAdapter:BaseQuickAdapter<SurpriseRewardEntity.PrizeItem, BaseViewHolder>(R.layout.vip_recycler_item_home_coupon) {

    override fun convert(helper: BaseViewHolder, item: SurpriseRewardEntity.PrizeItem) {
        bindPrizeItem(helper,item)
    }

    /**
     * 绑定奖品项
     */
    private fun bindPrizeItem(helper: BaseViewHolder, item: SurpriseRewardEntity.PrizeItem){
        // Only the name is bound, so the row's other views keep what the layout gives them.
        helper.itemView.titleTv.text = item.name
    }

}
