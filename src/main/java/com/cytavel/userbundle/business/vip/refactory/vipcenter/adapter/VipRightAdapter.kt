/*
 * Binds each PropertyEntity to one vip_recycler_item_right row through convert and bindProperty. A
 * polymerize item becomes a fixed 'more' cell with the more icon and string and no badge. Any
 * other item shows its badge, its lock or active icon, and its name. The hideBadge constructor
 * flag, read through isHideBadge, lets one adapter instance suppress every badge.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageRes
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.support.kotlin.extensions.getString
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import kotlinx.android.synthetic.main.vip_recycler_item_right.view.*

/**
 * @description:会员权益属性
 */
class VipRightAdapter(private val hideBadge: Boolean = false):BaseQuickAdapter<PropertyEntity, BaseViewHolder>(R.layout.vip_recycler_item_right) {

    var label:String? = null

    override fun convert(helper: BaseViewHolder, item: PropertyEntity) {
        bindProperty(helper,item)
    }

    fun isHideBadge(): Boolean {
        return hideBadge
    }

    /**
     * 绑定会员属性
     */
    private fun bindProperty(helper: BaseViewHolder, item: PropertyEntity){
        with(helper.itemView){
            if (item.polymerize){
                badgeTv.visibility = View.GONE
                rightIv.loadImageRes(R.drawable.vip_icon_more)
                contentTv.text = contentTv.getString(R.string.vip_equity_more)
            }else{
                // The badge shows only when all four hold: badgeTitle is non-empty, hasGift() is
                // true, isGiftTaken() is false and hideBadge is false. Any one failing hides it.
                badgeTv.visibility = if (TextUtils.isEmpty(item.badgeTitle) || !item.hasGift() || item.isGiftTaken() || isHideBadge()) View.GONE else View.VISIBLE
                badgeTv.text = item.badgeTitle
                if (item.isLock()){
                    rightIv.loadImageRes(R.drawable.vip_icon_prop_lock)
                }else {
                    // With a null propActiveIcon no image is requested for rightIv.
                    item.propActiveIcon?.let { pic ->
                        rightIv.loadImageWithRequest(ImageRequestStrategy.Builder(pic).withScale(Config.SCALE.CIRCLE_CORP).build())
                    }
                }
                contentTv.text = item.propName
            }

        }
    }
}
