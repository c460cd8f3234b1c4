/*
 * Holds one process-wide Application reference that any code can set or read; it stays null until
 * setApplication is called.
 */
package com.cytavel.imageloader

import android.app.Application

object ApplicationHelper {
    private var application: Application? = null
    fun setApplication(application: Application?) {
        ApplicationHelper.application = application
    }

    fun getApplication(): Application? {
        return application
    }
}
