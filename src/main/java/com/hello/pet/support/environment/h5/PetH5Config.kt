/*
 * Holds fixed H5 page base URLs and a tag string; PetH5Environment returns hitchH5Url as its API
 * base.
 */
package com.hello.pet.support.environment.h5

object PetH5Config {

    const val hitchH5Url = "https://m.pet.example/AppPetHitchH5/"
    const val hitchMainH5Url = "https://m.pet.example/AppHitchMainH5/"
    const val hitchDriverApplyH5Url = "https://m.pet.example/AppHitchDriverApplyH5/"

    const val driverApplySimplifiedTag = "driver-apply-simplified"
}
