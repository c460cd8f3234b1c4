/*
 * Mutable page event; page id defaults empty, category to "miaowa".
 */
package com.hello.pet.support.ubt.event

data class PetPageEvent(
    var pageId: String = "",
    var categoryId: String = "miaowa"
) : PetBaseEvent()
