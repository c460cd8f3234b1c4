/*
 * Carries a nullable intro video URL and cover, revolving-door links and an apply-order page URL.
 */
package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IntroduceInfo {
    //简介视频地址
    var introduceVideoUrl: String? = null

    //简介视频cover
    var introduceVideoCover: String? = null

    //猫主子转转门链接
    var revolvingDoor: ArrayList<String>? = null

    //跳转申请订单页面
    var applyOrderPageUrl: String? = null
}
