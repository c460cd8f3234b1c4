/*
 * Holds scheme name constants; PET_FRAGMENT_MAIN names the pet main page.
 */
package com.pet.business.scheme

class PetSchemeConfig {
    companion object {
        /**
         * 宠物主页
         */
        const val PET_FRAGMENT_MAIN = "pet_fragment_main"
    }
}
