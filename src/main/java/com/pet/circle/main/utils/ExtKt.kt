/*
 * Wraps a click listener so a click is forwarded only when DoubleTapCheck allows it and more than
 * timeOffset ms have passed since the last forwarded click, whose time is kept as a view tag.
 */
package com.pet.circle.main.utils

import android.view.View
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck

/**
 * 视图点击扩展函数
 */
fun View.setNoDoubleClickListener(timeOffset: Long = 500, click: View.OnClickListener) {
    setOnClickListener(object : View.OnClickListener {
        private val doubleTap = DoubleTapCheck()
        override fun onClick(v: View?) {
            if (!doubleTap.checkNotDoubleTap()) return
            if (v == null) return
            val key = R.id.tag_key_timestamp
            val timeOldTag = v.getTag(key) as? Long
            // No tag yet gives -1, so the first click passes the time check.
            val timeOld = timeOldTag ?: -1
            val timeCurrent = System.currentTimeMillis()
            if (timeCurrent - timeOld > timeOffset) {
                v.setTag(key, timeCurrent)
                click.onClick(v)
            }
        }
    })
}
