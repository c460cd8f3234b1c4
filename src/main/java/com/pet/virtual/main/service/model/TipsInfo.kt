/*
 * One tip entry with a type and text; PetUserInfo.tips holds a list of these.
 */
package com.pet.virtual.main.service.model

class TipsInfo {
    var tipType: Int? = 0
    var tip: String? = ""
}
