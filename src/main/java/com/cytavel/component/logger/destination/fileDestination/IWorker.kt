/*
 * A task queued on WriteThread and run on its background thread.
 */
package com.cytavel.component.logger.destination.fileDestination

interface IWorker {
    fun execute()
}
