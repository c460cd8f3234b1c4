/*
 * Groups the devtool rules with separate, nullable safety rules for live and record.
 */
package com.hello.pet.media.model

class PetMediaSafeConfig {
    var devtool: PetMediaDevRules? = null
    var live: PetMediaSafeRules? = null
    var record: PetMediaSafeRules? = null
}
