package com.pet.business.repo.response

/**
 * Data of the home page's live module: the cat houses whose live pictures the banner shows, and
 * whether the user subscribes to any (the title then reads "订阅猫屋").
 */
data class HomeLiveModuleEntityWrap(
    var hasSubscribe: Boolean? = null,
    var houseList: List<RecommendPetHouseEntity>? = null
)
