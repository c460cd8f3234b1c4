/*
 * Mutable holder whose ids start as empty strings and whose businessType starts at zero.
 */
package com.hello.pet.livefeed.dataservice.model

//投喂消息上报用的一些数据
class BlockChatMsgReportData {

    var businessType : Int = 0

    var userId : String = ""

    var catHouseId : String = ""

    var businessId : String = ""

}
