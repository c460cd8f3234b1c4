/*
 * Mutable safety rule set with an Int enable flag defaulting to 1, OS and memory minimums
 * defaulting to zero, and nullable model and player lists.
 */
package com.hello.pet.media.model

class PetMediaSafeRules {
    var enable: Int = 1

    var minOsV: Int = 0
    var minMem: Long = 0
    var models: ArrayList<String>? = null
    var whiteModels: ArrayList<String>? = null
    var yuvSelfModels: ArrayList<String>? = null
    var enablePlayers: ArrayList<String>? = null
}
