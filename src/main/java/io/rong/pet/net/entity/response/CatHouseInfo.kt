/*
 * One cat house entry; all four fields default to null.
 */
package io.rong.pet.net.entity.response

data class CatHouseInfo(
    var catHouseId: String? = null,
    var catHouseName: String? = null,
    var bindStatus: String? = null,
    var catHouseImage: String? = null
)
