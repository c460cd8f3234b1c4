/*
 * Holds one review question, its options and the selected option, plus order context that Jackson
 * skips when mapping to or from JSON.
 */
package com.cytavel.vehicle.ui.publicreview.model.entity

import org.codehaus.jackson.annotate.JsonIgnore

class ReviewInfoEntity(var qid:String = "",
                       var desc:String = "",
                       var selectIndex:Int = -1,
                       var style:String = "",
                       var chooses:MutableList<ChooseInfo>? = null,
                       @JsonIgnore
                       var bizType:String = "",
                       @JsonIgnore
                       var orderGuid:String = "",
                       @JsonIgnore
                       var positionCode:Int = 1,
                       @JsonIgnore
                       var userType:Int = 1,
                       @JsonIgnore
                       var journeyLineId:String = "",
                       @JsonIgnore
                       var paxOrderIdList:List<String>? = null,
                       @JsonIgnore
                       var source: Int? = null,
                       @JsonIgnore
                       var hitchRate: Int? = null,
                       @JsonIgnore
                       var packageId: String? = null
)
