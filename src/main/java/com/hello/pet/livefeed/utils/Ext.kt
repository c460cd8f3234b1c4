/*
 * Adds a click listener that filters repeated taps twice: first through a DoubleTapCheck kept per
 * listener, then by comparing the current time with the last accepted click time stored in the
 * view's tag.
 */
package com.hello.pet.livefeed.utils

import android.view.View
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck

/**
 * 多次快速点击去除方法
 * @param interval Long 时间间隔，默认500毫秒
 * @param click OnClickListener
 */
fun View.setThrottledClickListener(interval: Long = 500, click: View.OnClickListener) {
    this.setOnClickListener(object : View.OnClickListener {
        private val tapCheck = DoubleTapCheck()
        override fun onClick(v: View?) {
            if(!tapCheck.checkNotDoubleTap()){
                return
            }
            if (v == null) return
            // A missing or non-Long tag reads as -1, so the first click on a view passes the
            // interval check.
            val lastClickTime = (v.getTag(R.id.tag_key_timestamp) as? Long) ?: -1L
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > interval) {
                v.setTag(R.id.tag_key_timestamp, currentTime)
                click.onClick(v)
            }
        }
    })
}
