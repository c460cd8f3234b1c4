/*
 * Callback handed to the layout loader that logs the URL it receives.
 */
package com.pet.circle.main

import com.cytavel.publicbundle.logger.Logger

internal object ResultCodeLogger : (String) -> Unit {
    override fun invoke(url: String) {
        Logger.debug("circle--> url=$url")
    }
}
