/*
 * Base class for loaders tied to a UI context, held only by weak reference. If the context is a
 * LifecycleOwner, the loader observes its lifecycle. ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY
 * are passed to the open hooks. Subclasses override the hooks and should call super.onDestroy,
 * which marks the loader destroyed and unregisters it.
 */
package com.cytavel.taskcenter.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.taskcenter.ext.i
import com.cytavel.taskcenter.ext.logDebug
import java.lang.ref.WeakReference

/**
 * 封装生命周期通用处理UI容器最基本
 * 加载器基类
 * @param context UI 容器，若为 LifecycleOwner 则监听其生命周期
 */
open class BaseTaskLoader(context: Context) : LifecycleObserver {

    /**
     * A weak reference, so the loader does not keep the UI container alive; getContext can return
     * null after collection.
     */
    private val contextRef: WeakReference<Context?> = WeakReference(context)
    private var destroyed: Boolean = false

    init {
        val lifecycleOwner = this.getLifecycleOwner()
        (lifecycleOwner ?: kotlin.run {
            logDebug("context 建议使用 lifecycleOwner")
            null
        })?.let { owner ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                owner.lifecycle.addObserver(this)
            } else {
                // 生命周期观察者需在主线程注册
                Handler(Looper.getMainLooper()).post { owner.lifecycle.addObserver(this) }
            }
        }
    }

    private fun getLifecycleOwner(): LifecycleOwner? {
        return this.getContext().let {
            it as? LifecycleOwner
        }
    }

    /**
     * Lifecycle calls these private methods through the annotations; they forward to the
     * overridable hooks.
     */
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

    protected open fun onResume() {
        "onResume".i()
    }

    protected open fun onStop() {
        "onStop".i()
    }

    protected open fun onPause() {
        "onPause".i()
    }

    protected open fun onDestroy() {
        "onDestroy".i()
        destroyed = true
        // Removal is skipped if the context has already been collected, since no owner is found
        // then.
        this.getLifecycleOwner()?.lifecycle?.removeObserver(this)
    }

    protected fun getContext(): Context? {
        return contextRef.get()
    }

}
