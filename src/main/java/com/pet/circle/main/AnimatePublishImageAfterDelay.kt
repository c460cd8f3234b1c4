/*
 * Suspends for 2000 ms, then runs animatePublishImage on Dispatchers.Main so the view is touched
 * only from the main thread.
 */
package com.pet.circle.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PetCircleFragment.animatePublishImageAfterDelay() {
    delay(2000)

    withContext(Dispatchers.Main) {
        animatePublishImage()
    }
}
