/*
 * Kotlin extension properties that turn Float and Int dp or sp values into pixel Ints through
 * DensityUtil. They also read screen width and height from an activity's application context or a
 * fragment's context.
 */
package com.cytavel.security.widget

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

val Float.dp: Int
    get() = DensityUtil.dp2px(this)

val Int.dp: Int
    get() = DensityUtil.dp2px(this)


val Float.sp: Int
    get() = DensityUtil.sp2px(this)

val Int.sp: Int
    get() = DensityUtil.sp2px(this)

val AppCompatActivity.screenWidth
    get() = DensityUtil.getScreenWidth(this.applicationContext)
val AppCompatActivity.screenHeight
    get() = DensityUtil.getScreenHeight(this.applicationContext)

val Fragment.screenWidth
    get() = DensityUtil.getScreenWidth(requireContext())

val Fragment.screenHeight
    get() = DensityUtil.getScreenHeight(requireContext())
