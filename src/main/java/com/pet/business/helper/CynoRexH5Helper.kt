/*
 * Builds H5 page URLs from the current PetComponent H5 environment. The two variants swap one
 * fixed path prefix for another, and they return the base URL unchanged when it lacks that prefix.
 */
package com.pet.business.helper

import com.hello.pet.support.environment.server.PetComponent

object CynoRexH5Helper {

    fun getH5PageUrl(page: String): String {
        return PetComponent.h5Environment.getApiUrl(page)
    }

    fun getTwoCarUrl(page: String): String {
        return getH5PageUrl(page).replace(
            "https://m.app.example/AppRideHitchH5/",
            "https://m.app.example/AppHitchDriverApplyH5/"
        )
    }

    fun getH5MainUrl(page: String): String {
        return getH5PageUrl(page).replace(
            "https://m.app.example/AppRideHitchH5/",
            "https://m.app.example/AppHitchMainH5/"
        )
    }
}
