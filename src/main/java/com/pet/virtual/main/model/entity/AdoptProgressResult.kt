/*
 * Feeding progress for adoption: how much cat food can be fed now, the stage in progress, and
 * finished stages.
 */
package com.pet.virtual.main.model.entity

class AdoptProgressResult {
    //当前可投喂猫粮数
    var adoptNum: Int = 0
    //当前投喂进展
    var currentAdopt:CurrentAdopt?=null
    //已完成投喂进展列表
    var completeList:List<CurrentAdopt>?=null

    /**
     * Shows currentAdopt and completeList first, then adoptNum.
     */
    override fun toString(): String {
        return "AdoptProgressResult(currentAdopt=$currentAdopt, completeList=$completeList, adoptNum=$adoptNum)"
    }


}
