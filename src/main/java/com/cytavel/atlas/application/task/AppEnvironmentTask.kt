package com.cytavel.atlas.application.task

import com.cytavel.atlas.environment.AppNewComponent
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.startup.task.Task

/**
 * Points every gateway business environment and the app's own (API, TCP, UBT hosts) at the
 * environment named by envTag ("pro", "uat", "fat", ...).
 */
class AppEnvironmentTask(private val envTag: String) : Task() {

    override fun run() {
        EnvironmentManger.getInstance().initEnvironments(envTag)
        AppNewComponent.getInstance().init(envTag, mContext.packageName)
    }

    override fun needWait() = true
}
