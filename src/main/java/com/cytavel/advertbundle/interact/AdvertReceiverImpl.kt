/*
 * Ties one host page to the shared TCPCenter and turns its messages into advert dialogs.
 * cancelAdvert stores pageId and subscribes this object; TCPCenter then calls onMessage for
 * immediate events, which builds an advert through AdvertFactory and reports to the callback set
 * by registerCallback. Blocking events are not delivered; requestBlockAdvert pulls them from
 * TCPCenter's cache by pageId and eventType, so it only finds events after cancelAdvert has set
 * pageId. blockEvents marks event types in progress to turn away repeat requests. BaseLifecycle
 * triggers onDestroy, which unsubscribes the page.
 */
package com.cytavel.advertbundle.interact

import android.content.Context
import com.cytavel.advertbundle.AdvActivityCenter
import com.cytavel.advertbundle.interact.adverts.AdvertFactory
import com.cytavel.advertbundle.interact.interfces.IAdvertDialogAdapter
import com.cytavel.advertbundle.interact.interfces.IAdvertReceiver
import com.cytavel.advertbundle.interact.interfces.IOnAdvertCallback
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.interact.interfces.IOnBlockAdvertCallback
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.utils.ContextUtils
import com.cytavel.advertbundle.utils.logInfo
import java.util.concurrent.ConcurrentHashMap

class AdvertReceiverImpl(context: Context, private val params: AdvertParams) : BaseLifecycle(context),
    TCPCenter.IOnTCPCenterCallback, IAdvertReceiver {
    /** 普通事件的结果回调 */
    private var callback: IOnAdvertCallback? = null

    /** 阻塞事件的结果回调 */
    private var blockCallback: IOnBlockAdvertCallback? = null

    /** 事件订阅 */
    private val tcpCenter: TCPCenter = TCPCenter.obtain(context)

    /** 当前接收页面id */
    private var pageId: String = ""

    /** 阻塞事件处理的映射关系 eventType, model */
    private val blockEvents = ConcurrentHashMap<String, MsgContentModel>()

    /** 已注册普通事件回调时，取消当前页面的订阅 */
    private fun releaseSubscription() {
        // Unsubscribing depends only on a normal callback being set; if only a block callback was
        // ever registered, destroy leaves the page subscribed.
        if (callback != null) {
            removeCallback(pageId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logInfo("AdvertReceiver onDestroy!")
        releaseSubscription()
    }

    override fun registerCallback(callback: IOnAdvertCallback) {
        if (!ContextUtils.isAvailable(context)) {
            return
        }
        // Only the latest callback is kept; messages that arrive before this call still build
        // adverts, but their results go nowhere because callback is null.
        this.callback = callback
    }

    /*
     * 处理事件
     * */
    override fun onMessage(model: MsgContentModel) {
        //检查上下文
        val context = context
        // A host that is no longer usable drops the whole subscription, so later messages for this
        // page are not delivered here.
        if (!ContextUtils.isAvailable(context)) {
            releaseSubscription()
            return
        }
        logInfo("收到普通事件消息! 开始处理！")
        val advert = AdvertFactory.createAdvert(context!!, model, object : IOnAdvertListener {
            override fun onError(errorCode: Int, msg: String) {
                logInfo("事件处理失败！[$errorCode: $msg]")
                callback?.onError(errorCode, msg)
            }

            override fun onAdvertReady(advertDialog: IAdvertDialogAdapter) {
                logInfo("事件处理完成!")
                callback?.onSuccess(advertDialog)
            }

        }, params)
        // The factory returns null when it has no handler for the model; the error is reported
        // with pageId, and nothing is loaded.
        if (advert == null) {
            callback?.onError(
                AdvActivityCenter.getResultError(),
                "\"$pageId\" 没有找到对应的事件处理程序"
            )
            return
        }
        advert.load(model)
    }

    override fun cancelAdvert(pageId: String) {
        if (!ContextUtils.isAvailable(context)) {
            return
        }
        // Subscribing under a new pageId does not remove the earlier one from TCPCenter; only
        // removeCallback or destroy does.
        this.pageId = pageId
        tcpCenter.subscribe(pageId, this)
        logInfo("[$pageId] 订阅事件")
    }


    override fun requestBlockAdvert(eventType: String, delay: Long, callback: IOnBlockAdvertCallback) {
        //检查上下文
        val context = context
        if (!ContextUtils.isAvailable(context)) {
            releaseSubscription()
            return
        }

        // 检查事件是不是已经被处理
        if (blockEvents[eventType] != null) {
            logInfo("$eventType 正在受理! 不需要频繁操作！")
            return
        }

        // Only one block callback is kept; each request's result still goes to its own caller.
        this.blockCallback = callback
        // 从缓存列表中查找对应 eventType 的事件（如果有）
        val eventModel = tcpCenter.getCachedModel(pageId, eventType)
        if (eventModel != null) {
            // Marks eventType busy before building the advert, so a second request for the same
            // type returns early until onError, onAdvertReady or the null-advert branch removes
            // the mark; e.g. a repeat request during the delay gets no callback at all.
            blockEvents[eventType] = eventModel
            // 提取事件对应的处理程序
            val advert = AdvertFactory.createBlockAdvert(context!!, eventModel, object : IOnAdvertListener {
                override fun onError(errorCode: Int, msg: String) {
                    // The result is delivered only while blockCallback is still set, so once
                    // removeCallback has cleared it, the result is dropped, but the busy mark is
                    // still removed.
                    blockCallback?.let { callback.onError(errorCode, msg) }
                    blockEvents.remove(eventType)
                    logInfo("$eventType 事件受理失败！[$errorCode: $msg]")
                }

                override fun onAdvertReady(advertDialog: IAdvertDialogAdapter) {
                    blockCallback?.let { callback.onSuccess(advertDialog) }
                    blockEvents.remove(eventType)
                    logInfo("$eventType 事件受理成功！")
                }
            }, params
            )
            if (advert == null) {
                blockEvents.remove(eventType)// 找不到事件处理程序，清理当前请求状态
                blockCallback?.onError(
                    AdvActivityCenter.getResultError(),
                    "\"$pageId\" 没有找到对应的阻塞事件处理程序 \"$eventType\""
                )
                return
            }
            // The delay value is passed through unchanged; the wait happens inside the advert's
            // loadDelayed.
            advert.loadDelayed(eventModel, delay)
        } else {
            // 缓存中没有找到对应的事件
            blockCallback?.onError(
                AdvActivityCenter.getResultError(),
                "\"$pageId\" 没有找到对应的事件 \"$eventType\""
            )
            // This branch also runs while pageId is still empty, because the cache lookup then
            // uses the empty key; blockEvents is left unchanged.
            logInfo("$eventType 没有可供受理的事件！")
        }
    }

    override fun removeCallback(pageId: String) {
        callback = null
        blockCallback = null
        // The pageId field is cleared, but the unsubscribe below uses the argument, which may name
        // a different page than the one stored.
        this.pageId = ""
        tcpCenter.unsubscribe(pageId)
        logInfo("[$pageId] 取消订阅事件")
    }
}
