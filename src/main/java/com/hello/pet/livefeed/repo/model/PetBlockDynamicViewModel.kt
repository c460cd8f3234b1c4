/*
 * Runs the network calls for paying, creating orders, funding details, likes and follows on a
 * coroutine scope the view model owns, and hands each result back through a callback with a
 * success flag, a message and the data. Each network method launches one coroutine, awaits a
 * single request and invokes the callback only if that coroutine is still active. Because
 * onCleared cancels the scope, no callback runs after the view model is cleared. The like helpers
 * shrink the static icon, then swap in a Lottie view, play it and report when it finishes.
 */
package com.hello.pet.livefeed.repo.model

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import com.airbnb.lottie.LottieAnimationView
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetBlockFollowRequest
import com.hello.pet.livefeed.repo.request.UserFundingOrderDetailRequest
import com.hello.pet.livefeed.repo.response.PetBlockApplyPayRequest
import com.hello.pet.livefeed.repo.response.PetBlockApplyPayResp
import com.hello.pet.livefeed.repo.response.PetBlockCancelFeedPreferRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderRequest
import com.hello.pet.livefeed.repo.response.PetBlockCreateOrderResp
import com.hello.pet.livefeed.repo.response.PetBlockFeedPreferRequest
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderRequest
import com.hello.pet.livefeed.repo.response.PetBlockToPayOrderResp
import com.hello.pet.livefeed.repo.service.PetBlockDynamicApiService
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetBlockDynamicViewModel : ViewModel() {

    /**
     * Exposed to Java callers as a plain public field rather than through a getter.
     */
    @JvmField
    val TAG = "PetBlockPicViewModel"

    /**
     * The scope is created on first use, or at the latest when the view model is cleared, and is
     * cancelled then.
     */
    private val coroutine by lazy {
        CoroutineSupport()
    }

    override fun onCleared() {
        super.onCleared()
        // After cancellation, isActive is false in any coroutine still waiting on a request, so
        // its callback is skipped.
        coroutine.cancel()
    }


    /**
     * 查询支付订单
     */
    fun queryPayInfo(
        applyOrderId: String?,
        callBack: (isSuccess: Boolean, msg: String?, data: PetBlockApplyPayResp?) -> Unit
    ) {
        coroutine.launch {
            val result = PetBlockDynamicApiService.getService()
                .applyPay(PetBlockApplyPayRequest(applyOrderId)).await()
            Logger.debugTagged("", "funding--> queryPayInfo")
            // This guard, repeated in every network method, keeps a result that arrives after
            // cancellation from reaching the caller.
            if (isActive) {
                Logger.debugTagged("", "funding--> queryPayInfo2")
                callBack.invoke(result.isSuccess, result.msg, result.data)
            }
        }
    }

    /**
     * 查询支付参数
     */
    fun queryToPayOrder(
        tradeOrderId: String?,
        callBack: (isSuccess: Boolean, msg: String?, data: PetBlockToPayOrderResp?) -> Unit
    ) {
        coroutine.launch {
            val result = PetBlockDynamicApiService.getService()
                .toPayOrder(PetBlockToPayOrderRequest(tradeOrderId)).await()
            if (isActive) {
                callBack.invoke(result.isSuccess, result.msg, result.data)
            }

        }
    }


    /**
     * 创建订单
     */
    fun createOrder(
        applyOrderId: String?,
        paymoneykey: String?,
        paySkuName: String?,
        paymoneyValue: Double?,
        coinType: Int,
        callBack: (isSuccess: Boolean, msg: String?, data: PetBlockCreateOrderResp?) -> Unit
    ) {
        coroutine.launch {
            // The request is built inside the coroutine, and each argument is copied unchanged, so
            // null values are sent as they are.
            val params = PetBlockCreateOrderRequest().apply {
                this.applyOrderId = applyOrderId
                this.paymoneykey = paymoneykey
                this.paySkuName = paySkuName
                this.paymoneyValue = paymoneyValue
                this.coinType = coinType
            }
            val result = PetBlockDynamicApiService.getService()
                .createOrder(params).await()
            if (isActive) {
                callBack.invoke(result.isSuccess, result.msg, result.data)
            }
        }
    }

    fun queryFundingData(
        blockId: String,
        callBack: (isSuccess: Boolean, msg: String?, data: PetUserFundingDetail?) -> Unit
    ) {
        coroutine.launch {
            // Unlike the other calls, this one goes through the live feed client rather than the
            // block dynamic service.
            val result = PetLiveFeedNetClient.createPetLiveFeedService()
                .fetchUserFundingOrderDetail(UserFundingOrderDetailRequest(blockId)).await()

            if (isActive) {
                callBack.invoke(result.isSuccess, result.msg, result.data)
            }
        }
    }


    /**
     * 点赞
     */
    fun createFeedPrefer(
        postsId: String?,
        postsUserId: String?,
        callBack: (isSuccess: Boolean, msg: String?, data: List<PetBlockFeedStarEntity>?) -> Unit
    ) {
        coroutine.launch {
            val result = PetBlockDynamicApiService.getService()
                .feedPrefer(PetBlockFeedPreferRequest(postsId, postsUserId)).await()
            // This is the same cancellation guard, written on a single line.
            if (isActive) callBack.invoke(result.isSuccess, result.msg, result.data)
        }
    }

    /**
     * 取消点赞
     */
    fun cancelFeedPrefer(
        postsId: String?,
        postsUserId: String?,
        callBack: (isSuccess: Boolean, msg: String?, data: List<PetBlockFeedStarEntity>?) -> Unit
    ) {
        coroutine.launch {
            val result = PetBlockDynamicApiService.getService()
                .cancelFeedPrefer(PetBlockCancelFeedPreferRequest(postsId, postsUserId)).await()
            if (isActive) callBack.invoke(result.isSuccess, result.msg, result.data)
        }
    }


    /**
     * 关注
     */
    fun follow(
        userId: String,
        followUserId: String,
        type: Int,
        callBack: (isSuccess: Boolean, msg: String?, data: Any?) -> Unit
    ) {
        coroutine.launch {
            val result = PetBlockDynamicApiService.getService()
                .followUser(PetBlockFollowRequest(userId, followUserId, type.toString())).await()
            if (isActive) {
                callBack.invoke(result.isSuccess, result.msg, result.data)
            }
        }
    }


    /**
     * 点赞逻辑的展示
     * @param showLottie 是否显示lottie动画
     * @param onAnimationEnd lottie动画播放完回调
     */
    fun showLikeLottie(
        showLottie: Boolean,
        ivLike: ImageView,
        lattieLike: LottieAnimationView,
        onAnimationEnd: () -> Unit
    ) {
        // With the animation enabled, the finish callback waits for Lottie to end; otherwise it
        // runs at once.
        if (showLottie) {
            // The swap to the Lottie view happens only after the icon has shrunk to zero, so the
            // two images never show together.
            likeScaleAnimation(ivLike) {
                lattieLike.visibility = View.VISIBLE
                ivLike.visibility = View.INVISIBLE
                lattieLike.playAnimation()
            }
            // The listener is attached straight away, before the scale ends, and fires once Lottie
            // finishes playing.
            lattieLike.addAnimatorListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(p0: android.animation.Animator?) {
                }

                override fun onAnimationEnd(p0: android.animation.Animator?) {
                    onAnimationEnd.invoke()
                    // This clears every animator listener on the view, not just this one, so
                    // repeated likes do not stack listeners that would call old callbacks.
                    lattieLike.removeAllAnimatorListeners()
                }

                override fun onAnimationCancel(p0: android.animation.Animator?) {
                }

                override fun onAnimationRepeat(p0: android.animation.Animator?) {
                }
            })
        } else {
            // This restores the static icon, hides the Lottie view and reports the end
            // synchronously.
            ivLike.visibility = View.VISIBLE
            lattieLike.visibility = View.GONE
            onAnimationEnd.invoke()
        }
    }


    fun likeScaleAnimation(view: View, onAnimationEnd: () -> Unit) {
        // The view scales from full size to zero on both axes, pivoting on its own centre (0.5 of
        // its width and height).
        ScaleAnimation(
            1f, 0f, 1f, 0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // The duration is 250 ms.
            duration = 250
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Since fillAfter is not set, the view returns to full size after the
                    // animation ends; showLikeLottie hides it in this callback.
                    onAnimationEnd.invoke()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
            // The animation starts immediately on the given view, replacing any animation already
            // running on it.
            view.startAnimation(this)
        }
    }

}
