/*
 * Passes the fragment's publish ImageView to translationAnimator, doing nothing when the root view
 * or image is absent.
 */
package com.pet.circle.main

import android.widget.ImageView
import com.hello.pet.R

internal suspend fun PetCircleFragment.animatePublishImage() {
    mRootView?.findViewById<ImageView>(R.id.imagePublish)?.let {
        translationAnimator(it, true)
    }
}
