/*
 * Makes RxJava build its io scheduler from a shared executor; the handler only applies if set
 * before Schedulers is first initialized, so it runs early on the main thread.
 */
package com.cytavel.atlas.application.rx

import com.cytavel.startup.task.MainTask
import com.cytavel.thread.pool.HelloIOThreadExecutor

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

class RxPlugin : MainTask() {
    override fun run() {
        RxJavaPlugins.setInitIoSchedulerHandler {
            Schedulers.from(HelloIOThreadExecutor.INSTANCE)
        }
    }

    override fun runOnMainThread(): Boolean {
        return true
    }

}
