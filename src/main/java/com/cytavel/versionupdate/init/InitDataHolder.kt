/*
 * Keeps one process-wide, mutable set of update settings: an optional Context and fresh app,
 * default UI and custom UI configs, each replaceable by callers.
 */
package com.cytavel.versionupdate.init

import android.content.Context

import com.cytavel.versionupdate.init.config.AppUpdateConfig
import com.cytavel.versionupdate.init.config.CustomUIConfig
import com.cytavel.versionupdate.init.config.DefaultUpdateUIConfig

object InitDataHolder {

    var context: Context? = null

    var appConfig = AppUpdateConfig()


    var defaultUpdateUIConfig = DefaultUpdateUIConfig()


    var customUIConfig = CustomUIConfig()
}
