/*
 * Carries one banner ticket's image URL, two title texts and their color strings, and turns each
 * color string into an Android color int for display.
 */
package com.cytavel.advertbundle.ads.homepage.banner.model.entity

import android.graphics.Color

data class TicketBean(val img: String = "",
                      val main_title: String = "",
                      val second_title: String = "",
                      val color_main_title: String = "",
                      val color_second_title: String = "") {

    // 主标题颜色
    fun getMainColor(): Int {
        if (color_main_title.isNotEmpty()) {
            // A malformed color string makes parseColor throw; the exception is dropped so the
            // method falls through to the fixed default below, as getSubColor also does.
            try {
                return Color.parseColor(color_main_title)
            } catch (e: Exception) {

            }
        }
        return Color.parseColor("#333333")
    }

    // 副标题颜色
    fun getSubColor(): Int {
        if (color_second_title.isNotEmpty()) {
            try {
                return Color.parseColor(color_second_title)
            } catch (e: Exception) {

            }
        }
        return Color.parseColor("#333333")
    }
}
