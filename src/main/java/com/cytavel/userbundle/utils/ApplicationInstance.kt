/*
 * Holds one process-wide Application; call initApplication first, since reading it earlier throws,
 * and isInitialized checks that.
 */
package com.cytavel.userbundle.utils

import android.app.Application

/**
 * application 单例持有类
 */
object ApplicationInstance {
  lateinit var application: Application

  fun requireApplication() = application

  fun initApplication(application: Application) {
    ApplicationInstance.application = application
  }

  val isInitialized: Boolean
    get() = ::application.isInitialized
}
