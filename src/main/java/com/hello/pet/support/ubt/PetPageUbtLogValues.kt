package com.hello.pet.support.ubt

import com.hello.pet.support.ubt.event.PetPageEvent

/**
 * Page-view events of the pet pages, shared by the screens that report them.
 */
object PetPageUbtLogValues {

    /** The pet home page (cat-house feed). */
    @JvmField
    val PET_HOME_PAGE_UBT = PetPageEvent("miaowa_homepage")
}
