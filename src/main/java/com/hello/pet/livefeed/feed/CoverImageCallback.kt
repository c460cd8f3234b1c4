/*
 * Passes each bitmap it receives to the owning PetFeedManager, which stores it as the cover
 * bitmap.
 */
package com.hello.pet.livefeed.feed

import android.graphics.Bitmap

internal class CoverImageCallback(
    private val owner: PetFeedManager
) : (Bitmap) -> Unit {
    override fun invoke(marker: Bitmap) {
        owner.setCoverBitmap(marker)
    }
}
