/*
 * One cat house as returned by the server. The adapter reads createTime as a millisecond number.
 */
package com.pet.business.house.model.entity

class CatHouseItem {
    var id: String? = null
    var name: String? = null
    var address: String? = null
    var distance:String? = null
    var createTime:String? = null
    var subscribeFlag: Boolean = false
}
