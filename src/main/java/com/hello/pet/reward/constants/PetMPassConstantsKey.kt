/*
 * Holds the string keys and the "1"/"2" values used for MPASS parameters, shared through the
 * companion object.
 */
package com.hello.pet.reward.constants

/**
 *
 * describe : MPASS 常量key
 *
 */
class PetMPassConstantsKey {

    companion object {
        // MPASS
        const val typeKey:String = "type"
        const val actionTypeKey:String = "actionType"
        const val slotIdKey:String = "slotId"
        const val valueOne = "1"
        const val valueTwo = "2"
    }

}
