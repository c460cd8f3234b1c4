package com.cytavel.atlas.application.task

import app.cytavel.executor.DispatcherExecutor
import com.cytavel.actionqueue.Action
import com.cytavel.actionqueue.ActionRunnerConfig
import com.cytavel.actionqueue.IActionPriority
import com.cytavel.actionqueue.inter.IActionUpdateConfiguration
import com.cytavel.actionqueue.trigger.AfterHomeFinishTrigger
import com.cytavel.router.HelloRouter
import com.cytavel.startup.task.Task

/**
 * Fills the delayed action queue: every registered IActionUpdateConfiguration (channel, time
 * calibration, hot fix, start-up UBT, sync, offline packages, start-up protection, ...) is queued
 * with its IActionPriority under the "after home finished" trigger, so that work starts only when
 * the home page has been drawn (AfterHomeFinishTrigger().fire()), higher priorities first.
 */
class DelayActionQueueInitTask : Task() {

    override fun run() {
        val trigger = AfterHomeFinishTrigger()
        trigger.configure(ActionRunnerConfig(DispatcherExecutor.getIOExecutor(), THREAD_COUNT))
        val actions = HelloRouter.getServices(IActionUpdateConfiguration::class.java) ?: return
        for (action in actions) {
            val priority = (action as? IActionPriority)?.priority() ?: 0
            trigger.enqueue(Action(Runnable { action.asyncUpdateConfiguration(mContext) }, priority))
        }
    }

    companion object {
        private const val THREAD_COUNT = 1
    }
}
