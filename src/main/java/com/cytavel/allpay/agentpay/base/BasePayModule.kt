/*
 * Base for a payment module bound to one Activity: subclasses implement doPay, and start2 runs it
 * with savedState once shouldStart allows. Outcomes reach payListener through callbackSuccess or
 * callbackFailed, which also unregister the lifecycle observer. A success always clears the
 * listener, and a failure clears it unless told otherwise. The order-status checks raise
 * pollingRunning and show a loading dialog. While that flag is set, both callbacks return without
 * reporting, so each check's own handlers lower the flag before they report.
 */
package com.cytavel.allpay.agentpay.base

import android.app.Activity
import android.os.Bundle
import com.hello.pet.R
import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.agentpay.listener.IAllPayListener
import com.cytavel.allpay.agentpay.listener.IChannelResultListener
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.base.helper.CheckOrderStatusHelper
import com.cytavel.allpay.base.listener.PayAppLifeCycleObserver
import com.cytavel.allpay.init.entity.QueryConfig
import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.allpay.paycomponent.model.entity.ComponentData
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.utils.AllPayLogger
import com.cytavel.allpay.utils.AllQueryConfigHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasePayModule(val mActivity: Activity) {

    /**
     * Holds the orders and channel read by channel, firstOrder and the fallback order used for
     * polling.
     */
    @JvmField
    var componentData: ComponentData? = null

    var payType: PayTypeBean? = null
    @JvmField
    var payListener: IAllPayListener? = null
    @JvmField
    var channelResultListener: IChannelResultListener? = null

    //传给doPay的bundle
    var savedState: Bundle? = null

    //loading弹窗
    private var loading: PayLoading? = null
    /**
     * 返回之后的事件
     */
    var isExitOnBack: Boolean = false

    /**
     * 支付类型
     */
    var currentPayMethod: String? = null
    var aggregateData: AggregateData? = null

    //定义全局的 轮询状态
    private val pollingRunning = AtomicBoolean(false)

    //定义生命周期的监听，用于处理返回后的结果
    private val observer = object : PayAppLifeCycleObserver(true, mActivity) {
        //app回到前台时
        override fun onEnterForeground(className: String?) {
            // super runs first, then the subclass hook onAppForeground, which is empty by default.
            super.onEnterForeground(className)
            onAppForeground()
        }

        // 清理 activity
        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            //当前页面销毁时清理掉监听
            if (activity == this@BasePayModule.mActivity) {
                // Only the destruction of the module's own Activity removes the observer; other
                // activities being destroyed are ignored.
                unregisterLifecycle()
            }
        }
    }

    /**
     * savedState must be non-null whenever shouldStart returns true, otherwise the !! throws
     * before doPay runs.
     */
    open fun start2() {
        if (!shouldStart()) return

        doPay(savedState!!)
    }

    //执行具体的支付逻辑
    abstract fun doPay(bundle: Bundle?)

    /**
     * Failures reported while a status check is running are dropped. Passing clearListener = false
     * keeps payListener set, so a later getPayResult or poll can still run and report, since both
     * exit early when the listener is null.
     */
    fun callbackFailed(code: Int, msg: String, clearListener: Boolean = true) {
        //轮询在进行中，则不回调支付失败
        if (pollingRunning.get()) {
            return
        }
        unregisterLifecycle()
        payListener?.onPayFailed(code, msg)
        if (clearListener) payListener = null
    }

    private fun pollingPayResult(
            bean: OrderInfoBean?,
            tradeType: String?,
            config: QueryConfig?
    ) {
        // Stops a second poll from starting while one is running, which would otherwise create a
        // second loading dialog and a second status check.
        if (pollingRunning.get()) {
            AllPayLogger.log("pollingPayResult is running do nothing...")
            return
        }
        // A null listener means a result was already delivered and cleared, so polling again would
        // have no one to report to.
        if (payListener == null) {
            AllPayLogger.log("pollingPayResult listener empty maybe has result ")
            return
        }
        //如果没有指定查询的order，则使用componentData中的第一个订单
        val poolOrder = bean ?: componentData?.orders.let {
            // This also handles a null componentData: the safe call gives null, which counts as
            // empty and is reported as UNKNOWN_ERROR.
            if (it.isNullOrEmpty()) {
                AllPayLogger.log("pollingPayResult order null callback failed")
                // The flag is lowered first so that callbackFailed does not drop this failure.
                pollingRunning.set(false)
                callbackFailed(PayErrorTypes.UNKNOWN_ERROR.errorCode, PayErrorTypes.UNKNOWN_ERROR.errorMsg)
                return
            }
            it[0]
        }
        // The flag is set before the dialog and the scheduled check, so any callback during that
        // time is held back.
        pollingRunning.set(true)
        loading = PayLoading(mActivity)

        //拿到轮询参数配置
        var loadingMsg: String = mActivity.getString(R.string.pay_core_get_order_status_ing)
        // A non-empty loadingText from the channel config replaces the default resource string.
        if (!config?.loadingText.isNullOrEmpty()) {
            loadingMsg = config!!.loadingText!!
        }
        loading?.showHorizontalLoading(loadingMsg, false)

        // When the config or a field is missing, the defaults are maxCount 3, firstInterval 0 ms
        // and retryInterval 3000 ms. For example, a channel with no query config gets those three
        // values.
        val count = config?.retryCount ?: 3
        val delay = config?.firstQueryDelayMillisecond ?: 0L
        val inter = config?.intervalMillisecond ?: 3000L
        // Both handlers lower pollingRunning before reporting, otherwise the callback would return
        // silently. On failure, a non-empty config failText replaces the helper's message, and the
        // listener is kept for a later retry.
        CheckOrderStatusHelper(WeakReference(mActivity)).scheduleStatusCheck(
                orderGuidForTrack = poolOrder.guid,
                businessTypeForTrack = poolOrder.businessType,
                firstInterval = delay, maxCount = count, retryInterval = inter,
                businessType = poolOrder.businessType,
                orderNo = poolOrder.orderId,
                orderGuid = poolOrder.guid,
                onSuccess = {
                    pollingRunning.set(false)
                    loading?.dismissHorizontalLoading()
                    callbackSuccess("SUCCESS")
                },
                onFailed = { code, msg ->
                    pollingRunning.set(false)
                    loading?.dismissHorizontalLoading()
                    val failMsg =  if (config?.failText.isNullOrEmpty()) msg else config?.failText
                    /**
                     * 轮询的失败不移除监听
                     */
                    callbackFailed(code, failMsg!!, false)
                }
        )

    }

    // page中的事务处理
    open fun onPayEvent(event: String?) {}

    /**
     * Dropped while a check is running; otherwise the listener is notified once and cleared, so
     * any repeat call does nothing.
     */
    fun callbackSuccess(successMsg: String) {
        //轮询时不回调成功
        if (pollingRunning.get()) {
            return
        }
        payListener?.onPaySuccess(successMsg)
        //回调后就将监听移除
        payListener = null
        // Unregistering after a success stops further onAppForeground calls for this payment.
        unregisterLifecycle()
    }

    open fun onAppForeground() {}

    /**
     * Subclasses can override this to veto start2; by default it always allows the start.
     */
    protected open fun shouldStart(): Boolean {
        return true
    }

    /**
     * The observer only fires after this is called, so onAppForeground depends on a prior
     * registerLifecycle.
     */
    fun registerLifecycle() {
        mActivity.application?.registerActivityLifecycleCallbacks(observer)
    }

    fun unregisterLifecycle() {
        mActivity.application?.unregisterActivityLifecycleCallbacks(observer)
    }

    /**
     * 定制查询对应渠道的轮询参数 => 普通支付
     */
    fun pollNormalPay(
            bean: OrderInfoBean?,
            channel: String?,
            tradeType: String?
    ) {
        // Uses the channel's normalPay settings; an unknown channel yields null, so
        // pollingPayResult falls back to its defaults.
        val queryConfig = AllQueryConfigHelper.getChannelQueryConfig(channel)?.normalPay
        pollingPayResult(bean, tradeType, queryConfig)
    }

    /**
     * 定制查询对应渠道的轮询参数 => 组合支付
     */
    fun pollComposePay(
            bean: OrderInfoBean?,
            channel: String?,
            tradeType: String?
    ) {
        // Same as pollNormalPay, but it reads the composePay settings.
        val queryConfig = AllQueryConfigHelper.getChannelQueryConfig(channel)?.composePay
        pollingPayResult(bean, tradeType, queryConfig)
    }

    /**
     * 查询订单的支付状态
     */
    fun getPayResult(bean: OrderInfoBean?, tradeType: String?) {
        //轮询在进行中，则直接返回
        if (pollingRunning.get()) {
            AllPayLogger.log("getPayResult is running do nothing...")
            return
        }
        // A null listener means the result was already delivered, so there is nothing to report
        // to.
        if (payListener == null) {
            AllPayLogger.log("getPayResult listener empty maybe has result ")
            return
        }
        // Unlike polling, this does not fall back to the first order in componentData, so a null
        // bean fails straight away.
        if (bean == null) {
            AllPayLogger.log("getPayResult order null callback failed")
            pollingRunning.set(false)
            callbackFailed(PayErrorTypes.UNKNOWN_ERROR.errorCode, PayErrorTypes.UNKNOWN_ERROR.errorMsg)
            return
        }
        pollingRunning.set(true)
        loading = PayLoading(mActivity)

        // The dialog always uses the resource text, because no channel config is consulted here.
        val loadingMsg = mActivity.getString(R.string.pay_core_get_order_status_ing)
        loading?.showHorizontalLoading(loadingMsg, false)

        // This is a single status query rather than a scheduled series, and, as with polling, a
        // failure leaves payListener in place.
        CheckOrderStatusHelper(WeakReference(mActivity)).queryOrderStatus(
                orderGuidForTrack = bean.guid,
                businessType = bean.businessType,
                orderNo = bean.orderId,
                orderGuid = bean.guid,
                onSuccess = {
                    pollingRunning.set(false)
                    loading?.dismissHorizontalLoading()
                    callbackSuccess("SUCCESS")
                },
                onFailed = { code, msg ->
                    pollingRunning.set(false)
                    loading?.dismissHorizontalLoading()
                    /**
                     * 轮询的失败不移除监听
                     */
                    callbackFailed(code, msg, false)
                }
        )
    }


    val channel: String? get() = componentData?.channel
    /**
     * Returns null when componentData is null or its order list is null or empty; otherwise it
     * returns the first order.
     */
    val firstOrder: OrderInfoBean? get() {
        val list = componentData?.orders
        return if (list.isNullOrEmpty()) null else list[0]
    }
}
