/*
 * Shows or hides the subscribe tip image group of a PetLiveBlockFragmentV2, depending on the show
 * flag fixed at construction.
 */
package com.hello.pet.livefeed.fragment.block

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.hello.pet.R
import com.hello.pet.support.animation.PetAnimationHelper
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible

internal class SubscribeImageAnimatorAction(private val show: Boolean,
                                            private val fragment: PetLiveBlockFragmentV2) : () -> Unit {
    override fun invoke() {
        showSubscribeImage()
    }

    private fun showSubscribeImage() {
        if (show) {
            // The second scale runs from the first one's function callback. The visibility change
            // and the setLiveState(false) post, delayed 2000, run from the second one's callback.
            // One factor goes from 1 to 0.8 while decelerating, then back to 1 while accelerating.
            PetAnimationHelper.scaleAnimation(fragment.view?.findViewById(R.id.pet_sub_tip_image_group),
                    1f, 1f, 1f, 0.8f, 200, DecelerateInterpolator(), function = {
                PetAnimationHelper.scaleAnimation(fragment.view?.findViewById(R.id.pet_sub_tip_image_group),
                        1f, 1f, 0.8f, 1f, 240, AccelerateInterpolator(), function = {
                    fragment.view?.findViewById<View>(R.id.pet_sub_tip_image_group)?.visible()
                    fragment.handler.postDelayed({ fragment.setLiveState(false) }, 2000)
                })
            })
        } else {
            // Hiding is immediate. If the view is missing, the ?. call is skipped, but
            // showSubscribeAnimator(false, true) still runs.
            fragment.view?.findViewById<View>(R.id.pet_sub_tip_image_group)?.invisible()
            fragment.showSubscribeAnimator(false, true)
        }
    }
}
