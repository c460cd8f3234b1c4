/*
 * Applies a status bar color through ImmersionBar and makes the activity fit system windows; on
 * API 23 and above it also asks for light status bar text.
 */
package com.hello.pet.livefeed.utils

import android.app.Activity
import android.os.Build
import androidx.annotation.ColorRes
import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.R

class PetBarUtils {
    companion object{
        fun applyStatusBar(activity:Activity,@ColorRes color:Int? = R.color.new_main_topbar_color){
            try {
                // A null color makes color!! throw, and the catch below swallows it, so no bar
                // styling is applied at all.
                val ib = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ImmersionBar.with(activity)
                    .statusBarColor(color!!)
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(true) else ImmersionBar.with(activity)
                    .statusBarColor(color!!)
                    .fitsSystemWindows(true)
                ib.init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
