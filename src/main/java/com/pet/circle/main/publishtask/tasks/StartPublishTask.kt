/*
 * Starts a publish chain: it tells the chain's listener, if there is one, that publishing has
 * begun, then passes control straight to the next step.
 */
package com.pet.circle.main.publishtask.tasks

import android.content.Context
import com.cytavel.android.component.logger.core.HiLogger
import com.pet.circle.main.publishtask.IPublishTask
import com.pet.circle.main.publishtask.PublishChain

class StartPublishTask(context: Context) : IPublishTask {
    override fun run(chain: PublishChain) {
        HiLogger.error("fwc", "StartPublishTask")
        chain.listener?.onStart()
        chain.next()
    }

}
