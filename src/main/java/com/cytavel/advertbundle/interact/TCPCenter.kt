/*
 * Single app-wide hub that receives advert messages through one broadcast receiver and dispatches
 * them by page. Subscribers register under a pageId and are held weakly; the receiver is
 * registered with the first subscription and unregistered when the last one leaves.
 * onMessageReceived sends immediate events to the page's callback and puts blocking events into a
 * cache shared through the companion, which subscribers later read with getCachedModel.
 * unsubscribe also clears that page's cached events. Instances come from obtain, which keeps one
 * instance built on the application context.
 */
package com.cytavel.advertbundle.interact

import android.content.Context
import com.cytavel.advertbundle.business.advactivitycenter.AdvTCPReciever
import com.cytavel.advertbundle.interact.cache.BlockEventCacheImpl
import com.cytavel.advertbundle.interact.cache.IBlockEventCache
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.utils.logInfo
import com.cytavel.bundlelibrary.util.BroadcastUtils
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * TCP事件发布者
 */
class TCPCenter private constructor(application: Context) : AdvTCPReciever.ReceiveMsgListener {
    private val context: Context = application

    /**
     * 事件订阅方，键-页面pageId;值-回调的弱引用
     */
    private val callbacks: HashMap<String, WeakReference<IOnTCPCenterCallback>> = HashMap()

    /** TCP消息接收器 */
    private var receiver: AdvTCPReciever? = null

    /**
     * The null check keeps one receiver even when many pages subscribe.
     */
    private fun registerReceiver() {
        if (receiver == null) {
            val newReceiver = AdvTCPReciever()
            newReceiver.listener = this
            BroadcastUtils.registerDefaultReceiver(
                context, newReceiver
            )
            receiver = newReceiver
        }
    }

    private fun cacheModel(model: MsgContentModel) {
        blockEventCache.cacheEvent(model)
    }

    private fun removeCachedEvent(key: String) {
        blockEventCache.removePage(key)
    }

    private fun unregisterReceiver() {
        val receiver = receiver
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            this.receiver = null
            logInfo("暂无事件订阅方! 销毁广播接收器!")
        }
    }

    /**
     * Reads from the companion-level cache through popEvent, keyed by page and event type.
     */
    fun getCachedModel(key: String, eventType: String): MsgContentModel? {
        return blockEventCache.popEvent(key, eventType)
    }

    override fun onMessageReceived(model: MsgContentModel) {
        try {
            val msgPageId = model.pageId ?: ""
            if (msgPageId.isBlank()) {
                return
            }
            // A missing or collected subscriber causes the page to be unsubscribed, which also
            // removes its cached events and may unregister the receiver.
            val callbackWeak = callbacks[msgPageId]
            val callback = callbackWeak?.get()
            if (callback == null) {
                unsubscribe(msgPageId)
                return
            }
            val version = model.version
            if (version != null) {
                // Only versions up to 1 are handled; e.g. version 1 with ejectType 1 is shown now,
                // ejectType 0 is cached, and any other ejectType is ignored. A missing version is
                // always shown now.
                if (version > 1) return
                val ejectType = model.ejectType
                // 立即显示
                if (ejectType == 1) {
                    callback.onMessage(model)
                    return
                }
                // 阻塞型事件，缓存等待受理
                if (ejectType == 0) {
                    cacheModel(model)
                }
            } else {
                callback.onMessage(model) // 立即显示
            }
        } catch (e: Throwable) {
            // Any failure while dispatching is printed and swallowed, so one bad message does not
            // break the receiver.
            e.printStackTrace()
        }
    }

    /*
     * 取消对事件接收的订阅，最后一个订阅方移除后注销接收广播
     * */
    fun unsubscribe(key: String) {
        synchronized(this) {
            removeCachedEvent(key)
            callbacks.remove(key)
            if (callbacks.isEmpty()) {
                unregisterReceiver()
            }
        }
    }

    /*
     * 订阅事件接收通知，从此节点开始的消息将被处理
     * */
    fun subscribe(key: String, callback: IOnTCPCenterCallback) {
        synchronized(this) {
            val callbackOld = callbacks[key]
            // The entry is replaced when it is absent, its referent has been collected, or a
            // different callback holds it; re-subscribing the same live callback changes nothing.
            if (callbackOld == null || callbackOld.get() == null || callbacks[key]?.get() != callback) {
                callbacks[key] = WeakReference(callback)
                registerReceiver()
            }
        }
    }

    /*
     * 事件处理通知接口
     * */
    interface IOnTCPCenterCallback {
        //处理事件消息
        fun onMessage(model: MsgContentModel)
    }

    companion object {
        private var sharedInstance: TCPCenter? = null
        private val blockEventCache: IBlockEventCache = BlockEventCacheImpl()

        /*
         * 实例化事件管理中心，存储列表使用context应用级别的生命周期来保存
         * */
        fun obtain(context: Context): TCPCenter {
            // The check is repeated inside the lock so that two threads racing here create only
            // one instance.
            if (sharedInstance == null) {
                synchronized(TCPCenter::class.java) {
                    if (sharedInstance == null) {
                        sharedInstance =
                            TCPCenter(context.applicationContext)
                    }
                }
            }
            return sharedInstance!!
        }
    }
}
