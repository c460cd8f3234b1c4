/*
 * One care record entry with nickname, feed fields, content text, and cat house and order ids as
 * Long.
 */
package com.pet.virtual.main.model.entity

class RecordList {
    var nickname: String? = null
    var catHouseId: Long? = null
    var feedType: Int = 0
    var supportDays: Float? = null
    var feedQuantity: Int? = null
    var crowdFundOrderId: Long? = null
    var type: Int? = null
    var content: String? = null
    /**
     * Non-null with a default of 0, unlike the nullable feedQuantity.
     */
    var feedCount: Int = 0
    var transferCatHouseFlag: Boolean? = null
}
