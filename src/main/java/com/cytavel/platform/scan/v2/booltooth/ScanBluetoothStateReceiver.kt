/*
 * Fans out Bluetooth adapter state broadcasts to in-process listeners. Constructing it registers
 * it with the application context for ACTION_STATE_CHANGED. Each broadcast's raw state is mapped
 * through ScanBluetoothState.fromValue and delivered on the main thread. One lock guards add,
 * remove and delivery, and delivery iterates a copy of the list, so a listener can unregister
 * itself while it is being called.
 */
package com.cytavel.platform.scan.v2.booltooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

/**
 * 蓝牙状态广播接收器类
 * 用于监听蓝牙适配器状态的变化
 *
 * @param application Application上下文,用于注册广播接收器
 */
class ScanBluetoothStateReceiver(application: Application) : BroadcastReceiver() {

    // 存储状态监听器的列表
    private val listeners = ArrayList<(ScanBluetoothState) -> Unit>()

    // 主线程Handler,用于在主线程中处理回调
    private val mainHandler = Handler(Looper.getMainLooper())

    // 线程同步锁
    private val lock = Any()

    /**
     * Registered on the application context, so receiving does not depend on any activity being
     * alive.
     */
    init {
        // 注册广播接收器监听蓝牙状态变化
        application.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * 添加蓝牙状态监听器
     * @param listener 状态变化时的回调函数
     */
    fun addListener(listener: (ScanBluetoothState) -> Unit) {
        // Duplicates are allowed; a lambda added twice is called twice per broadcast.
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    /**
     * 移除蓝牙状态监听器
     * @param listener 要移除的监听器
     */
    fun removeListener(listener: (ScanBluetoothState) -> Unit) {
        // Removes every equal entry, so a lambda added twice is fully removed by one call.
        synchronized(lock) {
            try {
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item == listener) {
                        iterator.remove()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 接收蓝牙状态变化广播
     * @param context 上下文
     * @param intent 广播Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // 从Intent中获取蓝牙状态,默认为-1
        val bluetoothState =
            intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) ?: return
        // 切换到主线程通知所有监听器
        mainHandler.post {
            // The lock is reentrant, so a listener that calls removeListener on this same thread
            // does not block.
            synchronized(lock) {
                try {
                    // 创建监听器列表的副本进行遍历
                    val currentListeners = ArrayList<(ScanBluetoothState) -> Unit>()
                    listeners.forEach {
                        currentListeners.add(it)
                    }
                    // 遍历通知所有监听器
                    currentListeners.forEach {
                        try {
                            // An unknown value maps to STATE_OFF; for example, a missing
                            // EXTRA_STATE gives -1, which becomes STATE_OFF. An exception from one
                            // listener is printed and the remaining listeners still run.
                            it(ScanBluetoothState.fromValue(bluetoothState))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    currentListeners.clear()
                } catch (e: Exception) {
                }
            }
        }
    }
}
