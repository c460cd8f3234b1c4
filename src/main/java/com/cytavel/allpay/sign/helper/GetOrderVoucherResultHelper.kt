/*
 * Polls an order voucher's status until it is final, the retries run out, or the login is
 * rejected, then reports the outcome to tracking and to the caller. startPolling stores the
 * callbacks and posts queryOrder on a main-thread Handler. It waits firstQueryDelayMillisecond
 * before the first query and intervalMillisecond before each later one. queryOrder sends the
 * voucher number on the io scheduler and handles the answer on the main thread: SUCCESS goes to
 * succeed, FAIL and CLOSE go to failWith, and any other status or a failed request goes back to
 * startPolling. succeed and failWith send two tracking events and reset queryTimes.
 */
package com.cytavel.allpay.sign.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cytavel.allpay.base.net.PayBaseNetClient
import com.cytavel.allpay.sign.model.ZMPayAfterUseError
import com.cytavel.allpay.sign.model.api.GetOrderVoucherResultRequest
import com.cytavel.allpay.sign.model.entity.CreateOrderOfZhiMaPayAfterUseBean
import com.cytavel.allpay.sign.model.entity.OrderVoucherResultData
import com.cytavel.allpay.sign.net.PaySignService
import com.cytavel.allpay.sign.ubt.HBSignTrack
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * 获取订单结果．
 * 完成了[firstQueryDelayMillisecond]之后才第一次查询订单，以后[intervalMillisecond]查询一次.
 * 直到超出[retryCount]为止.
 * @param activityReference 所属的activity，activity被回收或者finishing后就不会继续任何回调了
 * @param firstQueryDelayMillisecond 第一次查询前的延时毫秒数
 * @param intervalMillisecond 第一次后间隔毫秒数
 * @param retryCount 失败后最大重试次数．无限重试传Int.MAX_VALUE．
 * @param signType 签约类型
 */
internal class GetOrderVoucherResultHelper(var activityReference: WeakReference<Activity>,
                                           var firstQueryDelayMillisecond: Long,
                                           var intervalMillisecond: Long,
                                           var retryCount: Int,
                                           var signType: String) {
    private var mHandler: Handler? = null
    /**
     * Holds the lambdas from the latest startPolling; succeed and failWith call these rather than
     * the ones passed into queryOrder.
     */
    private var onFailedCallback: ((code: Int, msg: String) -> Unit)? = null
    private var onSuccessCallback: (() -> Unit)? = null
    private var queryTimes = 0
    private var startQueryTime = 0L

    fun startPolling(bean: CreateOrderOfZhiMaPayAfterUseBean?, onSuccess: () -> Unit,
                     onFailed: (code: Int, msg: String) -> Unit) {
        // A gone activity ends the run silently, before the stored callbacks are replaced.
        if (isActivityGone(activityReference)) return
        if (mHandler === null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        onFailedCallback = onFailed
        onSuccessCallback = onSuccess

        // Example: a first delay of 2000, an interval of 1000 and retryCount 3 give queries at 2
        // s, 3 s, 4 s and 5 s. The fourth unfinished answer then reports a timeout.
        val delay = if (queryTimes == 0) firstQueryDelayMillisecond else intervalMillisecond
        if (startQueryTime == 0L) {
            startQueryTime = System.currentTimeMillis()
        }
        // A null bean sends an empty voucher number and also skips reportResult later.
        val orderVoucherNo = bean?.orderVoucherNo ?: ""
        mHandler?.postDelayed({
            queryOrder(orderVoucherNo, bean, onSuccess, onFailed)
        }, delay)
    }

    private fun queryOrder(targetOrderNo: String,
                           bean: CreateOrderOfZhiMaPayAfterUseBean?,
                           onSuccess: () -> Unit,
                           onFailed: (code: Int, msg: String) -> Unit) {
        val service = PayBaseNetClient.createService(PaySignService::class.java)
        val request = GetOrderVoucherResultRequest()
        request.orderVoucherNo = targetOrderNo
        service.getOrderVoucherResult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<OrderVoucherResultData>() {

                    override fun onApiSuccess(data: OrderVoucherResultData) {
                        super.onApiSuccess(data)
                        if (isActivityGone(activityReference)) return

                        when (data.orderStatus) {
                            "SUCCESS" -> {
                                succeed(bean)
                            }
                            "FAIL" -> {
                                failWith(ZMPayAfterUseError.ORDER_FAILED_ERROR.errorCode,
                                        ZMPayAfterUseError.ORDER_FAILED_ERROR.errorMsg,
                                        bean)
                            }
                            "CLOSE" -> {
                                failWith(ZMPayAfterUseError.ORDER_CLOSE_ERROR.errorCode,
                                        ZMPayAfterUseError.ORDER_CLOSE_ERROR.errorMsg,
                                        bean)
                            }
                            else -> {
                                // Any status other than the three final ones counts as still
                                // pending. The check runs before the increment, so a retryCount of
                                // Int.MAX_VALUE cannot overflow; polling just continues until the
                                // count reaches it.
                                if (queryTimes < retryCount) {
                                    queryTimes++
                                    startPolling(bean, onSuccess, onFailed)
                                } else {
                                    failWith(ZMPayAfterUseError.TIMEOUT_ERROR.errorCode,
                                            ZMPayAfterUseError.TIMEOUT_ERROR.errorMsg,
                                            bean)
                                }
                            }
                        }
                    }

                    override fun notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid()
                        if (isActivityGone(activityReference)) return
                        // A rejected login fails at once without using the retry budget.
                        failWith(ZMPayAfterUseError.NOT_LOGIN.errorCode, ZMPayAfterUseError.NOT_LOGIN.errorMsg, bean)
                    }

                    override fun onApiFailed(code: Int, msg: String?) {
                        super.onApiFailed(code, msg)
                        if (isActivityGone(activityReference)) return

                        if (queryTimes < retryCount) {
                            queryTimes++
                            startPolling(bean, onSuccess, onFailed)
                        } else {
                            failWith(ZMPayAfterUseError.TIMEOUT_ERROR.errorCode,
                                    ZMPayAfterUseError.TIMEOUT_ERROR.errorMsg, bean)
                        }
                    }
                })
    }

    private fun succeed(bean: CreateOrderOfZhiMaPayAfterUseBean?) {
        track(true)
        // Tracking and reporting run before queryTimes is reset, so both record the final query
        // count.
        bean?.let { reportResult(null, null, it) }
        onSuccessCallback?.invoke()
        queryTimes = 0
    }

    private fun failWith(code: Int, msg: String, bean: CreateOrderOfZhiMaPayAfterUseBean?) {
        track(false)
        bean?.let { reportResult(code, msg, it) }
        // The reset comes before the callback, so a poll restarted from onFailed starts over with
        // the first delay.
        queryTimes = 0
        onFailedCallback?.invoke(code, msg)
    }

    /**
     * Maps the error code to a tracked result: no code means success (1), USER_CANCEL gives 3,
     * TIMEOUT_ERROR gives 2, and any other code falls to 0.
     */
    private fun reportResult(code: Int?, msg: String?, bean: CreateOrderOfZhiMaPayAfterUseBean) {
        // 1: 成功, 3: 用户取消, 2: 超时, 0: 其他失败
        val result = when {
            code === null -> 1
            code == ZMPayAfterUseError.USER_CANCEL.errorCode -> 3
            code == ZMPayAfterUseError.TIMEOUT_ERROR.errorCode -> 2
            else -> 0
        }
        // Converts milliseconds to seconds as a Float, so 4500 ms becomes 4.5.
        val duration = (System.currentTimeMillis() - startQueryTime) * 1f / 1000
        HBSignTrack.payAfterUseResult(bean, HBSignTrack.SignResultTrackBean().apply {
            resultCode = result
            if (msg != null) failMsg = msg
            queryDuration = duration
            // Inside apply, queryTimes names the bean's own property, so the helper's counter
            // needs the outer this. Adding 1 turns retries into queries made.
            queryTimes = (this@GetOrderVoucherResultHelper.queryTimes + 1)
        })
    }

    private fun track(result: Boolean) {
        val endQueryTime = System.currentTimeMillis()
        HBSignTrack.trackResultInquireTime(
                "alphapay.ordervoucher.query", "107", queryTimes + 1,
                if (result) "True" else "False", "${endQueryTime - startQueryTime}"
        )
    }

    private fun isActivityGone(activityWeakReference: WeakReference<Activity>): Boolean {
        val activity = activityWeakReference.get()
        return activity == null || activity.isDestroyed || activity.isFinishing
    }
}
