package com.cytavel.bundlelibrary.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * CoroutineScope to help management Coroutine lifecycle
 * keep Job instance to manage children coroutine
 */
class CoroutineSupport(parent: Job? = null) : CoroutineScope {

    /**
     * A supervisor job, so one failing child coroutine does not cancel its siblings or the scope.
     */
    private val job: Job = SupervisorJob(parent)

    /**
     * Cancels the scope itself; coroutines launched afterwards in this scope are cancelled
     * straight away.
     */
    fun cancel() = job.cancel()

    /**
     * Cancels running children but leaves the scope usable for new launches.
     */
    fun cancelChildren() = job.cancelChildren()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

}
