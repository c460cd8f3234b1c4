/*
 * Mirrors PetPageEvent's fields and defaults but is a separate type.
 */
package com.hello.pet.support.ubt.event

data class PetPageOutEvent(
    var pageId: String = "",
    var categoryId: String = "miaowa"
) : PetBaseEvent()
