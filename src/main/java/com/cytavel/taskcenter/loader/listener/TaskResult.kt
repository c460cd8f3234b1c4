/*
 * Open subclass of BaseTaskResult that adds nothing and only passes the adapter through.
 */
package com.cytavel.taskcenter.loader.listener

open class TaskResult(
    adapter: IResultAdapter,
) : BaseTaskResult(adapter=adapter)
