/*
 * Coroutine scope on Dispatchers.IO backed by a SupervisorJob, optionally the child of a parent
 * job.
 */
package com.hello.pet.support.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

open class PetScope(
    parentJob: Job?
) : CoroutineScope {

    constructor() : this(null)

    private val job: Job = SupervisorJob(parentJob)

    /**
     * Unlike cancelScope, which cancels only children, this cancels the job itself, so the scope
     * stops accepting work.
     */
    fun cancelJob() {
        job.cancel()
    }

    fun cancelScope() {
        job.cancelChildren()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
}
