package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Description: 推荐的猫屋 信息（在成为猫主子的时候会随着申请链接返回）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetRecommendCatHouseData {

    //猫屋简介信息
    var introduceInfo: IntroduceInfoCatHouse? = null

    //跑马灯列表
    var backCardMarqueeList: ArrayList<String>? = null
}
