package com.cytavel.logger.lifecycle

import android.content.Context
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.cytavel.logger.fetcher.HelloLogCore

/**
 * Writes the pending file-log state out when asked and, once registered, each time the app goes to
 * the background, so route and network logs are on disk before the process may be killed.
 */
internal class LifeCycleHelper private constructor() : LifecycleObserver {

    companion object {
        val instance: LifeCycleHelper = LifeCycleHelper()
    }

    @Volatile
    private var registered = false

    /**
     * Registers once for the app's foreground/background changes; later calls do nothing.
     */
    fun register(context: Context) {
        if (registered) {
            return
        }
        registered = true
        Handler(context.mainLooper).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        flush()
    }

    /**
     * Asks the log thread to sync now; with no log thread yet there is nothing to write.
     */
    fun flush() {
        HelloLogCore.instance.handler?.sendEmptyMessage(HelloLogCore.WHAT_FLUSH)
    }
}
