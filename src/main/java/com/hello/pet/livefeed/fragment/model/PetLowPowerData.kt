/*
 * Mutable holder for an optional title, message and button label.
 */
package com.hello.pet.livefeed.fragment.model

class PetLowPowerData {

    var title : String?= null

    var message : String ? = null

    var btnName : String ? = null

}
