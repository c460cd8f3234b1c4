package com.pet.virtual.main.service.model

/**
 * All counts start at 0 and all texts start empty. promptList stays null until notifications are
 * given.
 */
open class PetCatHouseData {
    var supportCatCount = 0     //助力猫猫数量
    var virtualCatCount = 0     //虚拟猫猫数量
    var virtualCatState = 0     //虚拟猫猫状态
    var feedCount = 0     //投喂猫猫数量
    var feedDays = 0      //投喂天数
    var promptList : ArrayList<CatNotifyMessage>? = null    //系统通知
    var virtualCatImage = ""       //猫猫照片
    var feedPromptMsg = ""         //投喂猫提示
    var supportCatPromptMsg = ""   //助力猫提示
}
