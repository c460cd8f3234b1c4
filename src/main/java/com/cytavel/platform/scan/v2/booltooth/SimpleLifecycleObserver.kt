/*
 * Runs the given action when the observed lifecycle reaches ON_DESTROY, through the
 * annotation-based LifecycleObserver callback; BluetoothManager uses it to unregister a state
 * listener.
 */
package com.cytavel.platform.scan.v2.booltooth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 简单的生命周期观察者类
 * 用于监听宿主组件(Activity/Fragment等)的生命周期事件
 *
 * @property onDestroyAction 宿主组件销毁时的回调函数
 */
class SimpleLifecycleObserver(
    private val onDestroyAction: () -> Unit
) : LifecycleObserver {

    // 宿主组件生命周期为销毁时(ON_DESTROY),执行onDestroyAction回调
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        onDestroyAction()
    }
}
