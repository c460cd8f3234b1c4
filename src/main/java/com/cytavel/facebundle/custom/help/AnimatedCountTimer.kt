/*
 * Runs a countdown of about 3.2 seconds that shows 3, 2, 1 in a text view with fade and shrink
 * animations. When it ends, it hides the view and tells the listener.
 */
package com.cytavel.facebundle.custom.help

import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

/**
 * 动画计数器
 */
class AnimatedCountTimer(private val btn: TextView, private val listener: OnCountDownListener? = null) : CountDownTimer(3200, 1000) {
    var countDownTimer = 3
    init {
        try {

            // If the font asset can't be loaded, the error is only logged and the view keeps its
            // current typeface.
            val typeface = Typeface.createFromAsset(this@AnimatedCountTimer.btn.context.assets, "fonts/alternate_bold.ttf")
            this@AnimatedCountTimer.btn.typeface = typeface
        } catch (e: Throwable) {
            Log.i("xxxx,", "typeface error is ${e.message}")
        }
    }

    override fun onFinish() {
        btn.visibility = View.INVISIBLE
        listener?.onCountDownFinished()
    }

    override fun onTick(millisUntilFinished: Long) {
        // The counter is never reset. Any tick after 1 has been shown changes nothing, and a
        // restarted timer shows no digits unless countDownTimer is set back to 3.
        if (countDownTimer < 1) return
        btn.text = countDownTimer.toString()
        countDownTimer--
        val alphaAnimation = AlphaAnimation(1f, 0.0f)
        alphaAnimation.duration = 1000
        btn.startAnimation(alphaAnimation)
        val scaleAnimation = ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        btn.startAnimation(scaleAnimation)
    }
}
