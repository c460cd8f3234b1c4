/*
 * Mutable click event; fields default empty except category, set to "miaowa".
 */
package com.hello.pet.support.ubt.event

data class PetClickEvent(
    var buttonName: String = "",
    var pageId: String = "",
    var categoryId: String = "miaowa"
) : PetBaseEvent()
