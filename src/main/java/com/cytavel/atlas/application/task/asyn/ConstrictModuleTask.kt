/*
 * Startup task that puts its envTag into a new bundle and runs ConstrictModule.initialize2 with
 * the task context. It always depends on UriRouterTask.
 */
package com.cytavel.atlas.application.task.asyn

import android.os.Bundle
import com.cytavel.atlas.application.task.NetTask
import com.cytavel.atlas.application.task.UriRouterTask
import com.cytavel.startup.task.Task
import com.cytavel.startup.v2.task.TaskManager

class ConstrictModuleTask(var envTag: String):Task() {
    override fun dependsOn(): MutableList<Class<out Task>> {
        val tasks = mutableListOf<Class<out Task>>()
        tasks.add(UriRouterTask::class.java)
        // NetTask becomes a dependency only when the v2 task manager is enabled.
        if (TaskManager.getInstance().isV2Enable) {
            tasks.add(NetTask::class.java)
        }
        return tasks
    }
    override fun needWait(): Boolean {
        return true
    }

    override fun run() {
        val bundle = Bundle()
        bundle.putString("envTag", envTag)
        ConstrictModule.initialize2(mContext, bundle)
    }
}
