package com.cytavel.rewardad.presenter

import android.app.Activity
import com.cytavel.rewardad.AdSlot
import com.cytavel.rewardad.RewardAd
import com.cytavel.rewardad.ext.RewardCodes
import com.cytavel.rewardad.ext.Setting
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.rewardad.loader.IRewardVideoAdListener
import com.cytavel.rewardad.loader.IRewardVideoAdLoader
import com.cytavel.rewardad.reports.session.HBTaskTracker
import com.cytavel.rewardad.service.api.ServiceFactory
import com.cytavel.rewardad.service.awaitHiResponseWrapper
import com.cytavel.rewardad.service.request.HBOrderRequest
import com.cytavel.rewardad.service.request.HBRewardRequest
import com.cytavel.rewardad.service.response.HBOrderEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 一次激励任务：先向服务端下单（拿到订单号和要播放的广告位），再拉取并播放激励视频，
 * 视频确认发奖后把订单上报给服务端，由服务端发奖。各步骤经 HBTaskTracker 记入会话。
 * 下单返回的广告配置为空时最多重试 Setting.MAX_RETRY 次。
 */
class RewardTaskPresenter(
    private val view: IRewardTaskContract.IRewardTaskView,
    activity: Activity,
) : IRewardTaskContract.IRewardTaskPresenter {

    private val activityRef = WeakReference(activity)
    private var scope: CoroutineScope? = null
    private var loader: IRewardVideoAdLoader? = null

    override fun startSession(sessionResult: SessionResult) {
        stopSession()
        val scope = MainScope().also { this.scope = it }
        HBTaskTracker.trackOrderCreate(sessionResult)
        sessionResult.isTracking = true
        scope.launch {
            var result = createOrder(sessionResult.adSlot)
            var retry = 0
            while (result.code != RewardCodes.SUCCESS_CODE && Setting.isRetryableCode(result.code) && retry < Setting.MAX_RETRY) {
                retry++
                result = createOrder(sessionResult.adSlot)
            }
            val order = result.order
            if (order == null) {
                val code = if (Setting.isRetryableCode(result.code)) RewardCodes.ERROR_1003 else result.code
                HBTaskTracker.trackOrderFailed(sessionResult, code, result.message)
                sessionResult.isTracking = false
                view.onLoadFailed(code, result.message ?: Setting.ERROR_MESSAGE)
                return@launch
            }
            HBTaskTracker.trackOrderSuccess(sessionResult)
            loadVideo(sessionResult, order)
        }
    }

    override fun stopSession() {
        scope?.cancel()
        scope = null
        loader?.destroy()
        loader = null
    }

    private class OrderResult(val code: Int, val message: String?, val order: HBOrderEntity?)

    private suspend fun createOrder(adSlot: AdSlot): OrderResult {
        val response = try {
            ServiceFactory.apiService.createOrder(HBOrderRequest.fromAdSlot(adSlot))
                .awaitHiResponseWrapper(tag = "createOrder")
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logInfo("RewardTaskPresenter >> createOrder failed: ${t.message}")
            return OrderResult(RewardCodes.ERROR_1003, Setting.ERROR_MESSAGE, null)
        }
        if (response == null || !response.isSuccess) {
            return OrderResult(RewardCodes.ERROR_1003, response?.msg, null)
        }
        val order = response.data
        if (order == null || !order.isValid()) {
            return OrderResult(RewardCodes.ERROR_1002, response.msg, null)
        }
        return OrderResult(RewardCodes.SUCCESS_CODE, null, order)
    }

    private fun loadVideo(session: SessionResult, order: HBOrderEntity) {
        val activity = activityRef.get() ?: return
        val origin = session.adSlot
        val slot = AdSlot.Builder()
            .pageId(origin.pageId)
            .sceneNameEn(origin.sceneNameEn)
            .subSceneNameEn(origin.subSceneNameEn)
            .taskCode(origin.taskCode)
            .platform(origin.platform)
            .slotId(order.advertCode ?: "")
            .type(order.parseSDKType())
            .apply { origin.extra?.let { extra(it) } }
            .build()
        val loader = RewardAd.createRewardVideoAdLoader(activity, slot)
        this.loader = loader
        HBTaskTracker.trackVideoLoadStart(session)
        loader.loadAd(object : IRewardVideoAdListener {
            override fun onAdLoaded() {
                HBTaskTracker.trackVideoLoadSuccess(session)
            }

            override fun onAdLoadFailed(code: Int, message: String?) {
                HBTaskTracker.trackVideoFailed(session, code, message)
                session.isTracking = false
                view.onLoadFailed(code, message)
            }

            override fun onAdLoadFinished() {
                HBTaskTracker.trackVideoCacheSuccess(session)
                view.onViewLoaded()
                activityRef.get()?.let { loader.showAd(it) }
            }

            override fun onAdShown() {
                HBTaskTracker.trackVideoShow(session)
                session.isTracking = false
            }

            override fun onRewardVerify(value: Boolean) {
                if (value) {
                    reportReward(origin, order)
                } else {
                    view.onRewardResult(false, RewardCodes.ERROR_1007, null)
                }
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
                view.onViewClosed()
            }
        })
    }

    private fun reportReward(adSlot: AdSlot, order: HBOrderEntity) {
        val scope = scope ?: return
        scope.launch {
            val request = HBRewardRequest.fromAdSlot(adSlot).apply { orderNo = order.orderNo }
            try {
                val response = ServiceFactory.apiService.reportJumpEvent(request)
                    .awaitHiResponseWrapper(tag = "reportJumpEvent")
                if (response != null && response.isSuccess) {
                    view.onRewardResult(true, RewardCodes.SUCCESS_CODE, null)
                } else {
                    view.onRewardResult(false, RewardCodes.ERROR_1007, response?.msg)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                view.onRewardResult(false, RewardCodes.ERROR_1006, t.message)
            }
        }
    }
}
