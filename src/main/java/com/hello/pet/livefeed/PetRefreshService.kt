package com.hello.pet.livefeed

/**
 * Contract for feed containers; PetLiveTabServiceInstance relays each call to all registered
 * implementations.
 */
interface PetRefreshService {

    fun refreshCatList(type : Int, hashMap: HashMap<String, String>?)

    fun allowViewpage2Scroll(tabIndex: Int, allow: Boolean)

    fun enableRefreshPull(allow: Boolean)

    fun removeSingleBlock(id: String, key: String)

}
