/*
 * A Rong conversation screen that changes nothing from its base class except the status bar
 * styling applied after creation.
 */
package com.pet.chat

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R
import io.rong.imkit.conversation.RongConversationActivity

class PetConversationActivity : RongConversationActivity() {
    /**
     * On API 23 and above, the status bar is tinted color_f9f9f9 with dark icons. Older versions
     * get only fitsSystemWindows, and any library exception is printed and ignored.
     */
    private fun initNavigation(context: Activity?, isAddStatusBar: Boolean) {
        context?.let {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    ImmersionBar.with(context)
                        .statusBarColor(R.color.color_f9f9f9)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(isAddStatusBar)
                        .init()
                } else {
                    ImmersionBar.with(context)
                        .fitsSystemWindows(isAddStatusBar)
                        .init()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The platform's two-argument onCreate also lands here, so the styling is applied once either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs the base setup first so the window and layout exist before ImmersionBar styles
        // them.
        super.onCreate(savedInstanceState)
        Log.d("PetConversationActivity", "onCreate")
        // Passing true keeps the content laid out below the status bar.
        initNavigation(this, true)
    }

}
