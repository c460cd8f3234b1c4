package com.pet.virtual.main.model.entity

/**
 * Only stage and adoptQuantity are nullable; the quantity fields default to zero instead of null.
 */
class CurrentAdopt {
    //进展任务id
    var id: String? = null
    //猫猫id
    var petId: String? = null
    //用户id
    var userId: String? = null
    //猫名
    var petName: String? = null
    //猫分类
    var categoryName: String? = null
    //预计要投喂的数量
    var nextStageQuantity: Int = 0
    //下一阶段的描述
    var nextStageDesc: String? = null
    //当前阶段 不用太关心（非负数）
    var stage: Int? = null
    //已投喂的数量
    var adoptQuantity: Int? = null
    //当前阶段预期投喂数量（非负数，重点）
    var stageQuantity: Int = 0
    //当前阶段投喂数量 （非负数，重点）
    var curStageQuantity: Int = 0


}
