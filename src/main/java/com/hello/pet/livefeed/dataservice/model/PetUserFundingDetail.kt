/*
 * Mutable holder for one funding campaign's details. Every field is writable and has a default, so
 * an instance can start empty and be filled field by field.
 */
package com.hello.pet.livefeed.dataservice.model

import java.util.ArrayList

class PetUserFundingDetail {
    var id: String = ""
    var name: String = ""
    var address: String = ""
    var latitude: Float = 0f
    var longitude: Float = 0f
    var endTime: Long = 0
    var startTime: Long = 0
    var describes: String = ""
    var crowdFundingNum: Float = 0f
    var crowdFundingTargetNum: Float = 0f
    var crowdPercentage: Float = 0f
    var crowdFundingUnit: Int = 0
    var applyType: Int = 0
    var dataStatus: Int = 0
    var shareFlag: Int = 0
    var assistanceFlag: Boolean = false
    var status: Int = 0
    /**
     * Unlike the string fields, which default to empty text, the list fields and the nested-object
     * field start as null until assigned.
     */
    var tags: ArrayList<String>? = null
    var supportText: String = ""
    var supportDetails: ArrayList<FundingSupportDetail>? = null
    var applyUserDetail: FundingApplyUserDetail? = null
    var horseText: ArrayList<String>? = null
    var catHouseImageList: ArrayList<String>? = null
}
