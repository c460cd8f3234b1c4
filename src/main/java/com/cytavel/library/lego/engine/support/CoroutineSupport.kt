/*
 * Provides a coroutine scope on the Android main dispatcher backed by a SupervisorJob, so one
 * failing child does not cancel its siblings.
 */
package com.cytavel.library.lego.engine.support

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class CoroutineSupport(parent: Job? = null) : CoroutineScope {
    private val job: Job = if (parent == null) {
        SupervisorJob()
    } else {
        SupervisorJob(parent)
    }

    fun cancel() {
        job.cancel()
    }

    /**
     * Cancels running children but leaves the scope usable for new launches, unlike cancel.
     */
    fun cancelChildren() {
        job.cancelChildren()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

}
