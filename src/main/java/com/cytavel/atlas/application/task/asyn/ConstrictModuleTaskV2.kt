/*
 * Startup task that declares the same dependencies as ConstrictModuleTask and is a sub-task
 * container. However, its run does nothing and it supplies no sub-task list.
 */
package com.cytavel.atlas.application.task.asyn

import com.cytavel.atlas.application.task.NetTask
import com.cytavel.atlas.application.task.UriRouterTask
import com.cytavel.startup.task.Task
import com.cytavel.startup.v2.adapter.ISubTaskContainer
import com.cytavel.startup.v2.adapter.SubTask
import com.cytavel.startup.v2.task.TaskManager

class ConstrictModuleTaskV2(var envTag: String):Task(), ISubTaskContainer  {
    override fun dependsOn(): MutableList<Class<out Task>> {
        val tasks = mutableListOf<Class<out Task>>()
        tasks.add(UriRouterTask::class.java)
        // As in ConstrictModuleTask, NetTask is required only when v2 is enabled.
        if (TaskManager.getInstance().isV2Enable) {
            tasks.add(NetTask::class.java)
        }
        return tasks
    }

    override fun needWait(): Boolean {
        return true
    }

    override fun run() {
    }

    /**
     * Returns null rather than an empty list, which the nullable return type allows.
     */
    override fun getSubTaskList(): MutableList<SubTask>? {
        return null
    }
}
