/*
 * Wraps one list row for a multi-type adapter, and getItemType returns the constructor's type.
 */
package com.cytavel.userbundle.business.me.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 将所有的数据集合到一起
 */
class MeItemEntity(
    var type: Int = 0
): MultiItemEntity {
    /**
     * The default type 0 matches none of these three constants.
     */
    companion object{
        const val ITEM_TYPE_HEADER = 0x0001 //me头部排版
        const val ITEM_TYPE_TRAVEL_DATA = 0x0002 //行程数据
        const val ITEM_TYPE_MUlTI_GRID = 0x0003 //多宫格排版
    }

    /**
     * Created eagerly, so it is never null, unlike multiGridEntity.
     */
    var headerItemEntity: MeHeaderItemEntity = MeHeaderItemEntity()

    var multiGridEntity : MultiGridEntity? = null

    override fun getItemType(): Int = type
}
