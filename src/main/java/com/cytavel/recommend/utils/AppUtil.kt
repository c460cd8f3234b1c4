/*
 * Holds a replaceable process-wide Application reference, first taken from Utils.getApp() and read
 * through getApplication().
 */
package com.cytavel.recommend.utils

import android.app.Application
import com.blankj.utilcode.util.Utils

object AppUtil {
    var application: Application = Utils.getApp()

    fun replaceApplication(application: Application) {
        this.application = application
    }
}

fun getApplication(): Application = AppUtil.application
