/*
 * Initializes the HL router once NetTask has run and logs when done; needWait marks it as a task
 * the starter waits for.
 */
package com.cytavel.atlas.application.task

import android.app.Application
import android.util.Log

import com.cytavel.component.hlrouter.HLRouter
import com.cytavel.startup.task.Task

class HLRouterTask(val context: Application): Task(){
    override fun run() {
        HLRouter.init(context)
        Log.d("portal", "HLRouterTask init finish")
    }

    override fun needWait() = true

    override fun dependsOn() = listOf(NetTask::class.java)
    
}
