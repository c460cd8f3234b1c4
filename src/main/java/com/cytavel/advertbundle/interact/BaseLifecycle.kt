/*
 * Connects a subclass to its host's lifecycle without holding the host strongly. The context is
 * kept only through a WeakReference; when it is a LifecycleOwner, the object registers itself as
 * an observer and forwards destroy, pause, resume and stop to overridable hooks. Registration is
 * posted to the main looper when the constructor runs on another thread. A plain Context gets no
 * lifecycle events, so onDestroy and the subclass cleanup it starts never run automatically.
 */
package com.cytavel.advertbundle.interact

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.advertbundle.utils.logDebug
import com.cytavel.advertbundle.utils.logInfo
import java.lang.ref.WeakReference

/**
 * 将生命周期绑定
 */
open class BaseLifecycle(context: Context) : LifecycleObserver {
    private var destroyed = false
    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Returns null once the host has been garbage-collected, so subclasses must check it before
     * each use.
     */
    protected val context: Context?
        get() = contextRef.get()
    private fun getLifecycleOwner(): LifecycleOwner? {
        val context = context
        return if (context is LifecycleOwner) {
            context
        } else null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun innerDestroy() {
        onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun innerPause() {
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun innerResume() {
        onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun innerStop() {
        onStop()
    }

    /**
     * Subclasses must call super so the observer is removed and no longer holds a reference
     * through the lifecycle.
     */
    protected open fun onDestroy() {
        logInfo("onDestroy")
        destroyed = true
        val lifecycleOwner = getLifecycleOwner()
        if (lifecycleOwner != null) {
            val lifecycle: Lifecycle? = lifecycleOwner.lifecycle
            lifecycle?.removeObserver(this)
        }
    }

    protected open fun onResume() {
        logInfo("onResume")
    }

    protected open fun onStop() {
        logInfo("onStop")
    }

    protected open fun onPause() {
        logInfo("onPause")
    }

    init {
        // 注册生命周期
        val lifecycleOwner = getLifecycleOwner()
        if (lifecycleOwner == null) logDebug("context 建议使用 lifecycleOwner")
        if (lifecycleOwner != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lifecycleOwner.lifecycle.addObserver(this)
            } else {
                // When posted, registration happens later, so events that occur before the post
                // runs are not seen.
                Handler(Looper.getMainLooper()).post { lifecycleOwner.lifecycle.addObserver(this@BaseLifecycle) }
            }
        }
    }
}
