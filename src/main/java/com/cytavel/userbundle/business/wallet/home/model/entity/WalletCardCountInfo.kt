/*
 * Holds the business names of a wallet's card packs and answers whether there are more than two
 * and whether one is the bus pack.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity

data class WalletCardCountInfo(
    var businessNameList: Array<String>? = null
) {
    /**
     * Elvis binds tighter than the comparison, so a null list counts as zero and gives false.
     */
    fun moreThan2Cards() = businessNameList?.size ?: 0 > 2
    fun withBusCard() = businessNameList?.contains(BUS_CARD) == true

    companion object {
        const val EV_BIKE_CARD = "evBike" //电单车卡包
        const val BIKE_CARD = "bike"//单车卡包
        const val BUS_CARD = "bus"//公交卡包
    }
}
