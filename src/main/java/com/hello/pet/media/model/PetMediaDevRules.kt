/*
 * Developer-tool rules: an Int enable flag defaulting to 1 and an optional user list.
 */
package com.hello.pet.media.model

class PetMediaDevRules {
    var enable: Int = 1
    var users: ArrayList<String>? = null
}
