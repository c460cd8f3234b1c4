/*
 * Ties an object to the lifecycle of the Context it is built with. When that Context is a
 * LifecycleOwner, the instance observes it and turns ON_PAUSE, ON_RESUME, ON_STOP and ON_DESTROY
 * into overridable hooks. The Context is held weakly, and the ON_DESTROY hook unregisters the
 * observer, so subclasses that override onDestroy must call super to keep that step.
 */
package com.cytavel.rewardad.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.rewardad.ext.d
import com.cytavel.rewardad.ext.log
import java.lang.ref.WeakReference

open class BaseLifecycle(context: Context) : LifecycleObserver {

    /**
     * Weak so that this observer does not keep an Activity alive; reads return null once the
     * Context is collected.
     */
    private val contextRef = WeakReference(context)

    protected val context: Context?
        get() = contextRef.get()

    private fun findLifecycleOwner(): LifecycleOwner? {
        val context = context
        return if (context is LifecycleOwner) {
            context
        } else {
            null
        }
    }

    init {
        val lifecycleOwner: LifecycleOwner? = findLifecycleOwner()
        if (lifecycleOwner == null) {
            d("context 建议使用 lifecycleOwner")
        }
        if (lifecycleOwner != null) {
            // LifecycleRegistry requires addObserver on the main thread, so from other threads
            // registration is posted and happens later, and events before it runs are not seen.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lifecycleOwner.lifecycle.addObserver(this)
            } else {
                // 观察者需在主线程注册
                Handler(Looper.getMainLooper()).post(Runnable { lifecycleOwner.lifecycle.addObserver(this) })
            }
        }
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

    private var destroyed = false

    protected open fun onDestroy() {
        log("onDestroy")
        destroyed = true
        findLifecycleOwner()?.lifecycle?.removeObserver(this)
    }

    protected open fun onResume() {
        log("onResume")
    }

    protected open fun onStop() {
        log("onStop")
    }

    protected open fun onPause() {
        log("onPause")
    }


}
