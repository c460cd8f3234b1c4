/*
 * Shows a banner with the number of new posts, capped at 99+, then hides it again after a delay.
 * The text is set at once, while showing and hiding go through the fragment's showNotifyView after
 * the layout's post callback runs.
 */
package com.pet.circle.main

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hello.pet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *    desc   : 新消息提醒
 */
internal suspend fun showNewDynamicNotify(fragment: PetCircleFragment) {
    val redNum = fragment.mFollowRedNum

    val tvNewDynamicNotify = fragment.mRootView?.findViewById<TextView>(R.id.tv_new_dynamic_nofity)

    // For example, 150 displays as 99+ while 99 displays as 99.
    if (redNum > 99) {
        tvNewDynamicNotify?.text = "99+条新猫友圈!"
    } else {
        tvNewDynamicNotify?.text = "${redNum}条新猫友圈!"
    }

    // 显示
    fragment.mRootView?.findViewById<LinearLayout>(R.id.ll_dynamic_notify)?.post {
        fragment.mRootView?.findViewById<LinearLayout>(R.id.ll_dynamic_notify)?.apply {
            fragment.showNotifyView(this,true)
        }
        // hide the notification again after a short delay
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // The wait runs off the main thread, and the hide step switches back to Main because
            // Android views must be touched on the UI thread; the view is looked up again, so a
            // missing root view skips hiding.
            delay(2250L)
            withContext(Dispatchers.Main) {
                fragment.mRootView?.findViewById<LinearLayout>(R.id.ll_dynamic_notify)?.apply {
                    fragment.showNotifyView(this,false)
                }
            }
        }
    }
}
