/*
 * Sends one exposure event for the search screen's nearby module, passing the caller's flag as
 * "is_null" and sending "0" when the flag is null.
 */
package com.pet.virtual.main.ubt

import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetExposeEvent

class PetSearchUbt {

    companion object {

        fun nearByModuleUbt(hasData: String?) {
            PetUbt.trackExposeHash(
                PetExposeEvent(
                    "App_miaowa_search",
                    "miaowa_app_search_nearyby"
                ),
                hashMapOf("is_null" to (hasData ?: "0"))
            )
        }
    }
}
