package com.cytavel.atlas.application.task

import com.cytavel.component.hlrouter.extension.HLRouterExtension
import com.cytavel.startup.task.Task

/**
 * Idle-time task: fetches the server-driven route list (user.mobileconfig.getRouteList) for
 * envTag and installs the URL safety handler of HLRouter.
 */
class HLRouterNetTask(private val envTag: String) : Task() {

    override fun run() {
        HLRouterExtension.getInstance().init(envTag)
    }
}
