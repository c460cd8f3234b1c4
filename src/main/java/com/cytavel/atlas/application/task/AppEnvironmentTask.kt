package com.cytavel.atlas.application.task

import com.cytavel.android.component.envrionment.HLEnvironmentManagerModule
import com.cytavel.atlas.environment.AppNewComponent
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.startup.task.Task

/**
 * Points every gateway business environment and the app's own (API, TCP, UBT hosts) at the
 * environment named by envTag ("pro", "uat", "fat", ...). Each environment keeps its server info in
 * the environment manager's database, which is opened first.
 */
class AppEnvironmentTask(private val envTag: String) : Task() {

    override fun run() {
        HLEnvironmentManagerModule.initDatabase(mContext)
        EnvironmentManger.getInstance().initEnvironments(envTag)
        AppNewComponent.getInstance().init(envTag, mContext.packageName)
    }

    override fun needWait() = true
}
