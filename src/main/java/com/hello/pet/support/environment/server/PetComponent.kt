/*
 * Keeps the current environment tag, "pro" by default, and rebuilds the H5 environment whenever
 * switchEnvironment changes it.
 */
package com.hello.pet.support.environment.server

import com.hello.pet.support.environment.h5.PetH5Environment

object PetComponent {
    var envTag: String = "pro"

    var h5Environment = PetH5Environment(envTag)

    fun switchEnvironment(envTag: String) {
        this.envTag = envTag
        h5Environment = PetH5Environment(envTag)
    }
}
