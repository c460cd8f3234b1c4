package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Description :  猫屋信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CatHouseModel(
    var id: String = "",
    var name: String = "",
    var address: String = "",
    var distance: String = ""
)
