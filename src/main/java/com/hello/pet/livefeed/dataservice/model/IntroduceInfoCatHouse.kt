package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Description: 猫屋推荐卡片的猫屋简介
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IntroduceInfoCatHouse {
    //简介视频地址
    var introduceVideoUrl: String? = null

    //猫主子转转门链接
    var revolvingDoorList: ArrayList<String>? = null
}
