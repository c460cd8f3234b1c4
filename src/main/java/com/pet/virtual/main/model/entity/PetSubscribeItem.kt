/*
 * List row for a cat house subscription; itemType picks a normal row or an empty view.
 */
package com.pet.virtual.main.model.entity

class PetSubscribeItem {
    companion object {
        /**
         * 普通item
         */
        const val ITEM_TYPE_NORMAL = 0

        /**
         * 空view
         */
        const val ITEM_TYPE_EMPTY = 2
    }

    /**
     * Defaults to ITEM_TYPE_NORMAL; setting ITEM_TYPE_EMPTY (2) marks the row as the empty view,
     * and no constant uses 1.
     */
    var itemType: Int = ITEM_TYPE_NORMAL
    //猫舍Id
    var catHouseId: String= ""
    var url: String= ""
    //信息
    var catHouseName= ""
    //距离
    var distance= ""
    //状态
    var status: Int = 0
    //猫舍预约排队数量
    var subscribeNumber: Int = 0
    //顺位编号
    var subscribeTime : Int= 0
    //已喂数量
    var feedCount: Int = 0
}
