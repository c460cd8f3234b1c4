/*
 * Holds a cat house's details as parsed by fastjson. The JSONField names map the isCat,
 * isOperationShow, isSubscribe and isPromptEmptyPlate keys onto these properties.
 */
package com.hello.pet.livefeed.dataservice.model

import com.alibaba.fastjson.annotation.JSONField

class CatHouseDetail {

    /**
     * This is a nullable Int, not a Boolean, so it stays null when the isCat key is absent.
     */
    @JSONField(name="isCat")
    var cat: Int? = null
    
    var distance: String? = null
    @JSONField(name="isPromptEmptyPlate")
    var isPromptEmptyPlate: Boolean=false
    
    var liteInfo: CatHouseLiteInfo? = null
    
    var message: String? = null
    
    var onlineUser: Int = 0
    
    @JSONField(name="isOperationShow")
    var operationShow: Int? = null
    
    var shareSubTitle: String? = null
    
    var shareTitle: String? = null
    
    var subscribeCount: Int = 0

    var supportFreezeDrying: Int =0
      
    var tempMsgList: ArrayList<BlockChatMessageItemData>? = null
            
    var todayFeedCount: Int= 0
  
    var todayFeedUserCount: Int = 0
        
    var todayShowCount: Int = 0

    @JSONField(name="isSubscribe")
    var isSubscribe: Boolean? = false

    @JSONField(name="deviceFood")
    var deviceFood: String = ""
    
    @JSONField(name="plateWeight")
    var plateWeight: String ="" // 猫碗中食物重量
     
    var coverImage :String =""
    
    /**
     * Defaults to -1 when the response has no messageCode.
     */
    var messageCode : Int?=-1
}
