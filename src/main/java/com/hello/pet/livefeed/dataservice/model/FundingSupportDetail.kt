package com.hello.pet.livefeed.dataservice.model

class FundingSupportDetail {
    var crowdFundingNum: Int = 0  //  贡献饲料袋数

    var crowdFundingUnit: Int = 0 // 单位（0饲料袋，1克）

    /**
     * Codes skip 4, and differ from FundingApplyUserDetail.userType, which starts at 0.
     */
    var userType: Int = 0 // 1用户投资，2公益基金投资，3新用户赠送，5平台扶持

    var id: String = ""//用户订单id
    
    var applyOrderId: String = ""//申请订单号

    var userId: String = ""//投资人id
    
    var userName: String =""
    
    var avatar: String = "" //头像

    var paySkuName: String = ""//商品名称

    /**
     * Times here are strings, unlike the Long createTime in FundingApplyUserDetail.
     */
    var createTime: String = ""// 加入时间

    var crowdDate: String = "" // 开始动用日期
}
