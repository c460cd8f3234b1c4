package com.cytavel.atlas.application.task

import com.cytavel.atlas.services.TaskInitService
import com.cytavel.startup.task.Task
import org.joda.time.DateTime

/**
 * Loads the time-zone data of the date library once (its first DateTime.now() is slow). With the
 * start-up optimisation gray flag on, the load moves to DateTimeInitAction after the home page.
 */
class DateTimeInitTask : Task() {

    override fun run() {
        if (!isRunDelay()) {
            DateTime.now()
        }
    }

    companion object {
        @JvmStatic
        fun isRunDelay(): Boolean = TaskInitService.isGrayEnable()
    }
}
