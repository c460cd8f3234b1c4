package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * @Description:  申请成为猫主子
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class PetBlockApplyCatHeroDetail {
    //可申请猫屋名字列表
    var applyCatHouseList: ArrayList<String>? = null

    //简介信息
    var introduceInfo: IntroduceInfo? = null
}
