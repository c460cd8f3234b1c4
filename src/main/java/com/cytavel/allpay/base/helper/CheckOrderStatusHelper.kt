/*
 * Queries a payment order's status and reports the outcome through caller callbacks and a tracking
 * event. queryOrderStatus sends one request. scheduleStatusCheck posts delayed requests on a
 * main-looper handler and reschedules itself until the order is paid, login fails or the retry
 * count runs out. Both methods share pollCount and startTime, which supply the tracked retry count
 * and elapsed time. Each handled response is dropped silently once the activity behind the weak
 * reference is gone or finishing.
 */
package com.cytavel.allpay.base.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.cytavel.allpay.base.model.QueryOrderErrorTypes
import com.cytavel.allpay.base.model.api.QueryOrderRequest
import com.cytavel.allpay.base.model.data.QueryOrderData
import com.cytavel.allpay.base.net.PayBaseNetClient
import com.cytavel.allpay.base.net.PayBaseService
import com.cytavel.allpay.base.ubt.PayBaseUbt
import com.cytavel.networking.http.core.callback.ApiObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/**
 * 检查订单状态辅助类
 * @param activityReference 传入的Activity弱引用
 */

class CheckOrderStatusHelper(
    var activityReference: WeakReference<Activity>
) {
    /**
     * Number of retries already scheduled in the current polling run; it is reset to 0 when a run
     * ends with success, timeout or login failure.
     */
    private var pollCount = 0
    private var handler: Handler? = null
    /**
     * Start of the timing window for tracking; 0 means it has not been set yet.
     */
    private var startTime: Long = 0

    /**
     * 上报查单结果
     * @param success 是否成功支付
     */
    private fun trackInquireResult(success: Boolean, orderGuid: String?, businessType: String? = null) {
        // Reports pollCount as it stands and the milliseconds since startTime, which is why
        // callers reset pollCount only after calling this.
        PayBaseUbt.trackResultInquireTime(
            "com.alphapay.paymentOrder.singleQuery",
            orderGuid ?: "",
            businessType,
            pollCount,
            if (success) "True" else "False",
            (System.currentTimeMillis() - startTime).toString()
        )
    }

    private fun isActivityInvalid(reference: WeakReference<Activity>): Boolean {
        // A cleared reference counts as invalid, as does a destroyed or finishing activity.
        return reference.get()?.let { it.isDestroyed || it.isFinishing } ?: true
    }

    /**
     * 查询订单状态
     */
    fun queryOrderStatus(
        orderGuidForTrack: String?,
        businessType: String?,
        orderNo: String?,
        orderGuid: String?,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // Each single query restarts the timing window, unlike scheduleStatusCheck.
        this.startTime = System.currentTimeMillis()
        PayBaseNetClient.createService(PayBaseService::class.java)
            .queryOrder(QueryOrderRequest().apply {
                guid = orderGuid
                orderId = orderNo.orEmpty()
                this.businessType = businessType.orEmpty()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<QueryOrderData>() {
                override fun onApiSuccess(data: QueryOrderData) {
                    super.onApiSuccess(data)
                    // A response that arrives after the activity is gone is ignored, so neither a
                    // callback nor tracking runs.
                    if (isActivityInvalid(activityReference)) {
                        return
                    }
                    // Only payStatus 1 counts as paid. Any other status is reported as a query
                    // error and is not retried here.
                    if (data.payStatus == 1) {
                        onSuccess()
                        trackInquireResult(true, orderGuidForTrack)
                    } else {
                        onFailed(
                            QueryOrderErrorTypes.ORDER_QUERY_ERROR.errorCode,
                            QueryOrderErrorTypes.ORDER_QUERY_ERROR.errorMsg
                        )
                        trackInquireResult(false, orderGuidForTrack)
                    }

                }

                override fun notLoginOrTokenInvalid() {
                    super.notLoginOrTokenInvalid()
                    if (isActivityInvalid(activityReference)) {
                        return
                    }
                    onFailed(QueryOrderErrorTypes.NOT_LOGIN.errorCode, QueryOrderErrorTypes.NOT_LOGIN.errorMsg)
                    //查单登录失效
                    trackInquireResult(false, orderGuidForTrack)
                }

                // Any API failure is mapped to the generic query error code; the server's code and
                // message go only to the superclass.
                public override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                    super.onApiFailed(errorCode, errorMsg)
                    if (isActivityInvalid(activityReference)) {
                        return
                    }
                    onFailed(
                        QueryOrderErrorTypes.ORDER_QUERY_ERROR.errorCode,
                        QueryOrderErrorTypes.ORDER_QUERY_ERROR.errorMsg
                    )
                    trackInquireResult(false, orderGuidForTrack)
                }
            })
    }

    /**
     * 安排订单状态检查任务
     *
     * @param orderGuid 订单ID
     * @param maxCount 最大轮询次数
     * @param retryInterval 轮询间隔时长
     * @param onSuccess 支付成功回调
     * @param onFailed 支付失败回调
     */
    fun scheduleStatusCheck(
        orderGuidForTrack: String?,
        businessTypeForTrack: String?,
        firstInterval: Long,
        maxCount: Int,
        retryInterval: Long,
        businessType: String?,
        orderNo: String?,
        orderGuid: String?,
        onSuccess: () -> Unit,
        onFailed: (Int, String) -> Unit
    ) {
        // The handler is created once and reused by every reschedule, so all polls are posted to
        // the main thread.
        if (handler == null) {
            this.handler = Handler(Looper.getMainLooper())
        }
        // This is set only on the first call of a run, so recursive reschedules keep measuring
        // from the original start.
        if(startTime == 0L){
            this.startTime = System.currentTimeMillis()
        }
        // Example: with firstInterval 1000, retryInterval 2000 and maxCount 3, queries go out at
        // about 1000, 3000, 5000 and 7000 ms plus the time each request takes, four in all, before
        // a timeout.
        val intervalMillis = if (pollCount == 0) firstInterval else retryInterval
        // When the activity is already gone, nothing is posted and no callback fires.
        if (isActivityInvalid(activityReference)) {
            return
        }
        handler?.postDelayed({
            // 查询订单状态，未支付成功时按最大次数轮询
            PayBaseNetClient.createService(PayBaseService::class.java)
                .queryOrder(QueryOrderRequest().apply {
                    guid = orderGuid
                    orderId = orderNo.orEmpty()
                    this.businessType = businessType.orEmpty()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<QueryOrderData>() {
                    override fun onApiSuccess(data: QueryOrderData) {
                        super.onApiSuccess(data)
                        if (isActivityInvalid(activityReference)) {
                            return
                        }
                        // Tracking runs before pollCount is reset, so the event carries how many
                        // retries came before payment.
                        if (data.payStatus == 1) {
                            onSuccess()
                            //上报查单结果
                            trackInquireResult(true, orderGuidForTrack, businessTypeForTrack)
                            pollCount = 0
                            return
                        }
                        // An unpaid status is retried until pollCount reaches maxCount.
                        if (pollCount < maxCount) {
                            pollCount++
                            scheduleStatusCheck(
                                orderGuidForTrack, businessTypeForTrack, firstInterval, maxCount,
                                retryInterval, businessType, orderNo, orderGuid, onSuccess, onFailed
                            )
                        } else {
                            //最大次数轮询失败
                            trackInquireResult(false, orderGuidForTrack, businessTypeForTrack)
                            // Resetting lets a later run on this helper start again with
                            // firstInterval.
                            pollCount = 0
                            onFailed(
                                QueryOrderErrorTypes.ORDER_QUERY_TIMEOUT.errorCode,
                                QueryOrderErrorTypes.ORDER_QUERY_TIMEOUT.errorMsg
                            )
                        }
                    }

                    // A login failure ends polling at once, without using the remaining retries.
                    override fun notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid()
                        if (isActivityInvalid(activityReference)) {
                            return
                        }
                        //查单登录失效
                        trackInquireResult(false, orderGuidForTrack, businessTypeForTrack)
                        pollCount = 0
                        onFailed(
                            QueryOrderErrorTypes.NOT_LOGIN.errorCode,
                            QueryOrderErrorTypes.NOT_LOGIN.errorMsg
                        )
                    }

                    // Failures retry the same way as an unpaid status. After the last one, the
                    // caller gets the timeout code rather than the server's error.
                    override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                        super.onApiFailed(errorCode, errorMsg)
                        if (isActivityInvalid(activityReference)) {
                            return
                        }
                        if (pollCount < maxCount) {
                            //还有轮询次数，再次尝试
                            pollCount++
                            scheduleStatusCheck(
                                orderGuidForTrack, businessTypeForTrack, firstInterval, maxCount,
                                retryInterval, businessType, orderNo, orderGuid, onSuccess, onFailed
                            )
                        } else {
                            //最大次数轮询失败
                            trackInquireResult(false, orderGuidForTrack, businessTypeForTrack)
                            pollCount = 0
                            onFailed(
                                QueryOrderErrorTypes.ORDER_QUERY_TIMEOUT.errorCode,
                                QueryOrderErrorTypes.ORDER_QUERY_TIMEOUT.errorMsg
                            )
                        }

                    }
                })
        }, intervalMillis)
    }

}
