/*
 * Opens the given URL with WebStarter, built from the fragment's context.
 */
package com.pet.virtual.main

import com.cytavel.bundlelibrary.util.WebStarter

class PetUserWebLinkHandler(
    private val fragment: PetUserCenterFragment
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        WebStarter.with(fragment.context).setUrl(url).start()
    }
}
