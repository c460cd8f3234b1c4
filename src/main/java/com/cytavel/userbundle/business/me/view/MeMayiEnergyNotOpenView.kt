/*
 * Prompt card for the not-yet-opened energy feature. It pulses its button text and opens a web
 * page when tapped. The first displayNotOpen call starts the pulse, installs the click handler and
 * records an exposure. The stored AnimatorSet marks that this has happened, so later calls do
 * nothing. Detaching from the window cancels the running animation.
 */
package com.cytavel.userbundle.business.me.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.ubt.trackPlatformClick
import com.cytavel.userbundle.ubt.trackPlatformExposeEvent

class MeMayiEnergyNotOpenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Length of one pulse cycle in milliseconds.
         */
        const val ANIM_DURATION = 1000L
        /**
         * repeatCount counts extra runs, so 5 gives 6 cycles in all, about 6000 ms at 1000 ms
         * each.
         */
        const val REPEAT_TIMES = 5
    }

    init {
        View.inflate(context, R.layout.user_view_mayi_energy_not_open, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.user_mayi_energy_not_open_bg)
    }

    /**
     * Non-null once startAnim has run; displayNotOpen uses it as a first-call flag.
     */
    private var animSet: AnimatorSet? = null

    private fun startAnim() {
        // Scaling 1 to 0.9 and back to 1 makes one shrink-and-return pulse per cycle.
        val anim1: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<TextView>(R.id.openMayiEnergyTv), "scaleX", 1f, 0.9f, 1f)
        anim1.duration = ANIM_DURATION
        anim1.repeatCount = REPEAT_TIMES
        val anim2: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<TextView>(R.id.openMayiEnergyTv), "scaleY", 1f, 0.9f, 1f)
        anim2.duration = ANIM_DURATION
        anim2.repeatCount = REPEAT_TIMES
        val animSet = AnimatorSet()
        // playTogether runs the X and Y animators in step, so the text shrinks evenly on both
        // axes.
        animSet.playTogether(anim1, anim2)
        animSet.start()
        this.animSet = animSet
    }

    private fun trackExpose() {
        trackPlatformExposeEvent(
            "app_myAccount",
            "platform_ant_forest_open",
            "platform_ant_forest_open"
        )
    }

    /**
     * Because of the early return, the listener keeps the energyInfo from the first call, and any
     * later info is not applied.
     */
    fun displayNotOpen(energyInfo: MeMayiEnegyInfo?) {
        // Already set up once; the animation is only started the first time
        if (animSet != null) {
            return
        }
        startAnim()
        setOnClickListener {
            energyInfo?.targetUrl?.let { targetUrl ->
                trackPlatformClick("app_myAccount", "platform_ant_forest_open")
                WebStarter.with(context)
                    .url(targetUrl)
                    .start()
            }
        }
        trackExpose()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // animSet stays non-null after cancel, so re-attaching and calling displayNotOpen again
        // does not restart the pulse.
        animSet?.cancel()
    }
}
