/*
 * Holds five product fields; toHashMap copies them into a new map, writing procutionId under the
 * key productionId.
 */
package com.hello.pet.support.alert.wukong.model

import java.util.HashMap

class RechargeProductionItem {
    var procutionId = ""
    var isShare = 0
    var price = "0"
    var num = "0"
    var selected = 0
    fun toHashMap(): HashMap<String, Any?> {
        val map: HashMap<String, Any?> = HashMap()
        map["productionId"] = procutionId
        map["isShare"] = isShare
        map["price"] = price
        map["num"] = num
        map["selected"] = selected
        return map
    }
}
