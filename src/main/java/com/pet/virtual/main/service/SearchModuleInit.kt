/*
 * Registers a new PetSearchDataService with PetServiceManager under the key "PET_SEARCH_SERVICE"
 * each time init is called.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceManager

object SearchModuleInit {
    fun init() {
        PetServiceManager.register("PET_SEARCH_SERVICE", PetSearchDataService())
    }
}
