/*
 * Receives campaign messages through a broadcast receiver and either shows a dialog on a
 * registered page at once or caches the message until a caller triggers it. Pages register with
 * subscribeWithPageId, which stores a MsgPageModel in registerMap and, on the first registration,
 * creates and registers the single shared AdvTCPReciever. onMessageReceived routes each message to
 * showRedPackage or stores it in eventMap by userEvent. triggerDelayRedPackage later takes a
 * cached message and loads its dialog on the page looked up in registerMap. Both load paths end in
 * processDialog, which forwards the dialog's events to the page's ActivityCenterCallback.
 */
package com.cytavel.advertbundle

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.advertbundle.business.advactivitycenter.AdvTCPReciever
import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.model.MsgPageModel
import com.cytavel.advertbundle.operationdialog.AdvertDialogHelper
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.FallRedPacketDialog
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.bundlelibrary.util.BroadcastUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * 广告营销活动处理中心
 */
object AdvActivityCenter : AdvTCPReciever.ReceiveMsgListener {
    /**
     * These three codes are the only values passed to ActivityBlockCallback.onResult, and they are
     * exposed through the getters below.
     */
    private val resultSuccess = 0//弹窗管理器触发活动弹窗成功
    private val resultFailed = 1//弹窗管理器触发活动弹窗失败（弹窗加载失败）
    private val resultError = 2//弹窗管理器触发活动弹窗失败（其他原因触发错误）

    /**
     * Keyed by pageId, with one model per page; a later subscription for the same pageId replaces
     * the earlier one.
     */
    private val registerMap by lazy {
        HashMap<String, MsgPageModel>()
    }

    /**
     * Keyed by userEvent, this holds messages with ejectType 0 until triggerDelayRedPackage
     * consumes them; a second message with the same userEvent overwrites the first.
     */
    private val eventMap by lazy {
        HashMap<String, MsgContentModel>()
    }

    /**
     * Created on the first subscription and set back to null when the last page unsubscribes.
     */
    var tcpReceiver: AdvTCPReciever? = null

    /**
     * Only messages of type "0" that carry a pageId are handled. A null version shows the dialog
     * at once, version 1 with ejectType 1 shows it too, version 1 with ejectType 0 is cached, and
     * version 2 is dropped.
     */
    override fun onMessageReceived(model: MsgContentModel) {
        if (model.pageId == null || model.type!="0") return
        // 无版本号的消息直接弹窗
        if (model.version != null) {
            // Elvis binds tighter than the comparison, so this reads (version ?: 0) > 1 and drops
            // every version above 1.
            if (model.version ?: 0 > 1) return

            // ejectType 1 falls through to the immediate show below, 0 caches the message, and any
            // other value discards it.
            when (model.ejectType) {
                1 -> {
                }
                0 -> {
                    val userEvent = model.userEvent
                    eventMap[userEvent] = model
                    return
                }
                else -> return
            }
        }
        // If the page never registered, the lookup yields null and showRedPackage does nothing.
        showRedPackage(registerMap[model.pageId], model)
    }

    /**
     * 注册 page -> 活动弹窗
     */
    fun subscribeWithPageId(pageId: String, context: Context, callback: ActivityCenterCallback) {
        // Registration happens on a background coroutine, so the map may not yet hold the page
        // when this call returns.
        GlobalScope.launch(Dispatchers.Default) {
            // Subscribing again with the same page and the same context is a no-op; a different
            // context replaces the entry.
            if (registerMap.containsKey(pageId) && registerMap[pageId]?.context?.get() == context){
                return@launch
            }
            registerMap[pageId] = MsgPageModel().apply {
                this.callback = callback
                this.context = WeakReference(context)
            }
            // One receiver serves all pages and is registered with the application context, so it
            // is not tied to any single activity's lifetime.
            if (tcpReceiver == null) {
                tcpReceiver = AdvTCPReciever().apply {
                    listener = this@AdvActivityCenter
                }
                BroadcastUtils.registerDefaultReceiver(
                    context.applicationContext,
                    tcpReceiver
                )
            }
        }
    }

    /**
     * 注册 page -> 活动弹窗 （带businessInfo）
     */
    fun subscribeWithPageId(pageId: String, context: Context,
                            businessInfo: Map<String, String>, callback: ActivityCenterCallback) {
        // Unlike the other overload, this always overwrites the entry, even when the context is
        // unchanged.
        GlobalScope.launch(Dispatchers.Default) {
            registerMap[pageId] = MsgPageModel().apply {
                this.callback = callback
                this.context = WeakReference(context)
                this.businessInfo = businessInfo
            }
            if (tcpReceiver == null) {
                tcpReceiver = AdvTCPReciever().apply {
                    listener = this@AdvActivityCenter
                }
                BroadcastUtils.registerDefaultReceiver(
                    context.applicationContext,
                    tcpReceiver
                )
            }
        }
    }

    /**
     * 通过 pageId 取消注册
     * 取消注册完成后将不会再响应该pageId触发的活动弹窗
     * pageId：取消注册的Id
     */
    fun unsubscribeWithPageId(pageId: String, context: Context) {
        val model = registerMap[pageId]
        // The receiver is torn down only when this is the last registered page, using the
        // application context taken from that page's stored WeakReference.
        if (registerMap.size == 1) {
            tcpReceiver?.let { reciever ->
                model?.let { msgModel ->
                    try {
                        // Any exception from unregistering is printed and swallowed, so
                        // unsubscribing never throws from here.
                        msgModel.context?.get()?.applicationContext?.unregisterReceiver(reciever)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            tcpReceiver = null
        }
        registerMap.remove(pageId)
    }

    fun getResultSuccess(): Int {
        return resultSuccess
    }

    fun getResultFailed(): Int {
        return resultFailed
    }

    fun getResultError(): Int {
        return resultError
    }

    /**
     * 弹出红包或其他弹窗
     * 根据userEvent取出已缓存的弹窗消息，在pageId对应的页面弹出
     *  l 延迟时间 毫秒（ms）
     *  返回参数：
     *   0：弹窗管理器触发活动弹窗成功
     *   1：弹窗管理器触发活动弹窗失败（弹窗加载失败）
     *   2：弹窗管理器触发活动弹窗失败（无对应弹窗消息或其他错误）
     */
    fun triggerDelayRedPackage(userEvent: String, pageId: String, l: Long,
                               callback: ActivityBlockCallback) {
        // A userEvent with no cached message reports resultError synchronously, without looking up
        // the page.
        val model = eventMap[userEvent]
        if (model != null) {
            triggerDelayRedPackage(userEvent, registerMap[pageId], model, l, callback)
        } else {
            callback.onResult(resultError)
        }
    }

    /**
     * 弹出红包或其他弹窗
     */
    private fun showRedPackage(pageModel: MsgPageModel?, contentModel: MsgContentModel) {
        try {
            // 当前页面是否有效
            if (pageModel != null && pageModel.context != null) {
                // Both outcomes report the exposure event with an empty fallingbagRequest value;
                // only success goes on to processDialog.
                val callback = object : LoadDialogCallBack {
                    override fun onLoadSuccess(operationDialog: OperationDialog) {
                        processDialog(operationDialog, pageModel)

                        reportFallingBagExpose(contentModel, "")
                    }

                    override fun onLoadFailed(errCode: Int, errMsg: String?) {
                            reportFallingBagExpose(contentModel, "")
                    }
                }
                // If the page's context has been collected, get() returns null and the !! throws;
                // the surrounding catch absorbs it, so no dialog appears.
                val helper = AdvertDialogHelper.Builder(
                    pageModel.context!!.get()!!,
                    contentModel.dialogType )
                    .apply {
                        // 如果有businessInfo，传递到dialog中
                        pageModel.businessInfo?.let {
                            val bundle = Bundle().apply {
                                // The business info is accepted as a Map and cast to HashMap so it
                                // can be stored as a Serializable extra.
                                this.putSerializable("businessInfo", it as HashMap<String, String>)
                            }
                            this.withExtras(bundle)
                        }
                        this.withPage(UbtPage("app_home_new", "platform", ""))
                    }
                    .build()

                // 设置弹窗优先级为1
                helper.priority = 1
                // The message content and priority must be set before loadDialog, which starts the
                // load that ends in one of the callbacks.
                helper.msgContent = contentModel
                helper.loadDialog(callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * timer and isTimedout are captured by both the load callback and the TimerTask, and they
     * decide which side reports success and whether the cached message is removed.
     */
    private fun triggerDelayRedPackage(userEvent: String, pageModel: MsgPageModel?,
                                    contentModel: MsgContentModel,l: Long, blockCallback: ActivityBlockCallback) {
        try {
            var timer: Timer? = null
            var isTimedout = false
            // 当前页面是否有效
            if (pageModel != null && pageModel.context != null) {
                val callback = object : LoadDialogCallBack {
                    override fun onLoadSuccess(operationDialog: OperationDialog) {
                        // A non-null timer means the load finished before the delay ran out, so
                        // success is reported early here instead of by the timer.
                        if (timer != null) {
                            //等待时间未到弹窗已加载，回调成功
                            blockCallback.onResult(resultSuccess)
                        }
                        timer?.cancel()
                        timer = null
                        // The cached message is removed only when the load finished before the
                        // timeout; with l = 0 isTimedout stays false, so it is removed as well.
                        if (!isTimedout) {
                            if (eventMap.containsKey(userEvent)) {
                                eventMap.remove(userEvent)
                            }
                        }
                        // The dialog is still processed and shown even when the timer has already
                        // reported success.
                        processDialog(operationDialog, pageModel)

                        reportFallingBagExpose(contentModel, "")
                    }

                    override fun onLoadFailed(errCode: Int, errMsg: String?) {
                        // Cancelling the timer stops it from also reporting success after this
                        // failure.
                        timer?.cancel()
                        timer = null
                        //弹窗管理器触发活动弹窗失败（弹窗加载失败）
                        blockCallback.onResult(resultFailed)

                        reportFallingBagExpose(contentModel, "")
                    }
                }
                val helper = AdvertDialogHelper.Builder(
                    pageModel.context!!.get()!!,
                    contentModel.dialogType )
                    .apply {
                        // 如果有businessInfo，传递到dialog中
                        pageModel.businessInfo?.let {
                            val bundle = Bundle().apply {
                                this.putSerializable("businessInfo", it as HashMap<String, String>)
                            }
                            this.withExtras(bundle)
                        }
                        this.withPage(UbtPage("app_home_new", "platform", ""))
                    }
                    .build()

                // 设置弹窗优先级为1
                helper.priority = 1
                helper.msgContent = contentModel
                helper.loadDialog(callback)

                // With l = 3000, the timer reports success after 3 seconds unless the load
                // callback cancels it first; with l = 0, success is reported right after the load
                // starts.
                if (l != 0.toLong()) {
                    timer = Timer()
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            //等待时间到，回调成功
                            blockCallback.onResult(resultSuccess)
                            // Marking the timeout makes a later successful load leave the message
                            // in eventMap.
                            isTimedout = true
                            timer?.cancel()
                            timer = null
                        }
                    }, l)
                } else {
                    //弹窗管理器触发活动弹窗成功
                    blockCallback.onResult(resultSuccess)
                }
            }
        } catch (e: Exception) {
            // Exceptions raised while building or loading, such as a collected context, are
            // reported to the caller as resultError.
            e.printStackTrace()
            //弹窗管理器触发活动弹窗失败（其他原因触发错误）
            blockCallback.onResult(resultError)
        }
    }

    /**
     * 活动弹窗回调
     */
    interface ActivityCenterCallback {
        /**
         * 下发弹窗。
         * @param operationDialog：弹窗。
         */
        fun onDialogShown(operationDialog: OperationDialog)
        /**
         * 弹窗关闭回调。
         */
        fun onDialogDismissed(isUserDraged: Boolean)
        /**
         * 红包领取成功
         */
        fun onReceiveSuccess()
        /**
         * 红包领取失败
         */
        fun onReceiveFailed()
    }

    /**
     * 活动弹窗结果回调结构
     * 方法参数：
     *  0：弹窗管理器触发活动弹窗成功
     *  1：弹窗管理器触发活动弹窗失败（弹窗加载失败）
     *  2：弹窗管理器触发活动弹窗失败（其他原因触发错误）
     */
    interface ActivityBlockCallback {
        /**
         * @param onResult：弹窗结果
         */
        fun onResult(onResult: Int)
    }

    /**
     * 上报落雨红包曝光埋点
     */
    fun reportFallingBagExpose(model: MsgContentModel, success: String){
        // The event records the message's pageId, businessId, code and parsed extra JSON, and the
        // success argument goes into fallingbagRequest.
        BasePointUbtEvent("triggerExpose_fallingbag_progress", "market").apply {
            putBusinessInfo("pageId",model.pageId)
            putBusinessInfo("businessId",model.businessId)
            putBusinessInfo("activity_code",model.code)
            putBusinessInfo("extra",model.parseExtraJson())
            putBusinessInfo("fallingbagRequest",success)
            HiUBT.instance.trackEvent(this)
        }
    }

    /**
     * Every loaded dialog is reported through onDialogShown; only a FallRedPacketDialog also gets
     * its user actions mapped onto the page callback.
     */
    fun processDialog(operationDialog: OperationDialog, pageModel: MsgPageModel){

        pageModel.callback?.onDialogShown(operationDialog)

        // 如果是落雨红包，则设置用户操作回调
        if (operationDialog.dialog is FallRedPacketDialog) {
            (operationDialog.dialog as FallRedPacketDialog).setUserOperationListener(
                object : FallRedPacketDialog.FallRedPacketDialogClickListener {
                    // Only isReceived decides between onReceiveSuccess and onReceiveFailed;
                    // hasReuseBtn and url are ignored.
                    override fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?) {
                        if (isReceived) {
                            pageModel.callback?.onReceiveSuccess()
                        } else {
                            pageModel.callback?.onReceiveFailed()
                        }
                    }

                    override fun onRefuse(isReceived: Boolean) {
                        // Refusing and closing are both reported as a dismissal by the user.
                        pageModel.callback?.onDialogDismissed(true)
                    }

                    override fun onCloseDialog() {
                        pageModel.callback?.onDialogDismissed(true)
                    }

                    // Item clicks inside the dialog's list are not forwarded.
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                    }
                }
            )
        }
    }
}
