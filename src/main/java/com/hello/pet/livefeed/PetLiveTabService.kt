package com.hello.pet.livefeed

/**
 * UI-side contract for the live tab bar; PetLiveTabServiceInstance forwards each call to every
 * registered implementation.
 */
interface PetLiveTabService {

    fun changeTabPosition(position: Int, needChangeTabVisible: Boolean? = false)

    fun showCatLoadingStatus(show: Boolean, percent: Float)

    fun showTabLayout()

    fun showNearHasCatBubble(show: Boolean, desc: String?)

    fun hideTabLayout()

}
