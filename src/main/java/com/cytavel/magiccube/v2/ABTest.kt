/*
 * Both isEnabled overloads return true whatever their arguments, so every switch reads as on.
 */
package com.cytavel.magiccube.v2

import android.content.Context

object ABTest {

    private const val engineTag = "engine"
    private const val logicTag = "logic"


    private const val engineOn = "1"
    private const val engineOff = "0"

    private const val logicOn = "1"
    private const val logicOff = "0"

    fun isEnabled(name: String, default: Boolean? = null): Boolean {
       return true
    }

    fun isEnabled(context: Context, styleUrl: String): Boolean {
        return true
    }

}
