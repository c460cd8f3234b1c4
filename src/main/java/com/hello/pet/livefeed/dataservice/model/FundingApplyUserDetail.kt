package com.hello.pet.livefeed.dataservice.model

class FundingApplyUserDetail {
    var createTime: Long = 0  // 加入时间

    /**
     * The unit decides how amounts in this record are read, as feed bags or grams.
     */
    var crowdFundingUnit: Int = 0 // 单位（0饲料袋，1克）

    var userType: Int = 0 // 用户类型（0猫房主，1参与者, 2公益基金投入）

    var id: String = ""//记录id
    
    var applyOrderId: String = ""//申请订单号

    var userId: String = ""//投资人id
    
    var userName: String =""
    
    var avatar: String = "" //头像

}
