/*
 * Drives a floating ad container that slides partly off-screen while the page is scrolled and
 * slides back once scrolling stops. The host reports scroll state through showFloatContainer. A
 * looping runnable rechecks that state every 1200 ms and runs whichever animation is still owed.
 * showFloatFlag records whether the container is shown, hidden or closed, and isFloatAnimating
 * keeps animations from overlapping. closeFloatContainer hides the container for good and stops
 * every posted task, including the loop.
 */
package com.cytavel.userbundle.business.wallet.homev2.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.hello.pet.R
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.widget.container.HBContainerAdView
import com.cytavel.publicbundle.utils.DeviceUtil

class WalletFloatADController(var floatContainer: LinearLayoutCompat) {
    private var closeFloatArea: RelativeLayout? = null
    private var floatADContainer: HBContainerAdView? = null

    /**
     *  true，展示
     *  false，未展示
     *  null，被关闭
     */
    var showFloatFlag:Boolean? = true
    /**
     * 广告容器动画
     */
    private var isFloatAnimating = false

    /**
     * Set while a delayed show is queued; the loop takes no action until
     * showFloatContainerWithAnimation clears it.
     */
    private var isDelayShowing = false

    /**
     * Serves as both the polling interval of the loop and the wait before the container reappears
     * after scrolling stops.
     */
    private val delayTime = 1200L

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this controller.
     */
    private val floatHandler = Handler()

    var isScrolledState = false
    private val floatRunnable = Runnable {
        showFloatContainerWithAnimation()
    }

    /**
     * 悬浮窗循环
     */
    private var recycleRunnable: Runnable? = null

    init {
        closeFloatArea = floatContainer.findViewById(R.id.closeFloatArea)
        floatADContainer = floatContainer.findViewById(R.id.floatADContainer)
        // Here showFloatFlag is still true and the argument is false, so no animation runs; the
        // call only records the not-scrolled state.
        showFloatContainer(false)
        recycleRunnable = Runnable {

            // Equal values mean the wrong state is on screen: scrolled and shown means hide, and
            // not scrolled and hidden means show. Once showFloatFlag is null (closed), the values
            // never match.
            if (isScrolledState == showFloatFlag) {
                if (!isDelayShowing){
                    if (showFloatFlag == true) {
                        hideFloatContainerWithAnimation()
                    }else{
                        showFloatContainerWithAnimation()
                    }
                }
            }

            // Re-posts itself, so the check repeats every 1200 ms until closeFloatContainer
            // removes all callbacks.
            floatHandler.postDelayed(recycleRunnable!!, delayTime)
        }
        floatHandler.post(recycleRunnable!!)
        closeFloatArea?.setOnClickListener {
            closeFloatContainer()
        }
        floatADContainer?.setOnAdEventListener(object :HBContainerAdView.OnHBContainerAdViewEventListener(){
            override fun onAdClicked(position: Int, creative: HBAdCreativeBean) {

            }

            // Whether the container is visible depends only on the ad load result.
            override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                floatContainer.visibility = View.GONE
            }

            override fun onAdLoaded() {
                floatContainer.visibility = View.VISIBLE
            }

        })?.loadAd()
    }

    /**
     * 隐藏悬浮容器动画
     */
    private fun hideFloatContainerWithAnimation() {
        // Runs only when no animation is in progress and the container is not already hidden. A
        // skipped call is retried by the loop on a later tick.
        if (!isFloatAnimating && showFloatFlag != false) {
            isFloatAnimating = true
            showFloatFlag = false
            // Cancels a pending delayed show, so a scroll that resumes within 1200 ms keeps the
            // container hidden.
            floatHandler.removeCallbacks(floatRunnable)
            // The offset is relative to the current translationX. Each hide moves the container 50
            // dp to the right and each show moves it 50 dp back, and the flag checks make the two
            // alternate.
            val  animatorX=ObjectAnimator.ofFloat(floatContainer, "translationX", floatContainer.translationX, floatContainer.translationX + DeviceUtil.dp2px(floatContainer.context, 50f));
            val animatorAlpha = ObjectAnimator.ofFloat(floatContainer, "alpha", 1f, 0.5f);
            val set = AnimatorSet();
            set.play(animatorX).with(animatorAlpha);
            set.start();

            set.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    isFloatAnimating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    isFloatAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
        }
    }

    /**
     * 出现悬浮容器动画
     */
    private fun showFloatContainerWithAnimation() {
        if (!isFloatAnimating && showFloatFlag != true) {
            isFloatAnimating = true
            // Clearing the flag lets the loop resume its corrections after a delayed show has
            // fired.
            isDelayShowing = false
            showFloatFlag = true
            floatHandler.removeCallbacks(floatRunnable)
            val animatorX = ObjectAnimator.ofFloat(
                floatContainer,
                "translationX",
                floatContainer.translationX,
                floatContainer.translationX - DeviceUtil.dp2px(floatContainer.context, 50f)
            )
            val animatorAlpha = ObjectAnimator.ofFloat(floatContainer, "alpha", 0.5f, 1f)
            val set = AnimatorSet()
            set.play(animatorX).with(animatorAlpha)
            set.start()
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    isFloatAnimating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    isFloatAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
        }
    }

    /**
     * The null flag blocks both animations and every state comparison. Removing all callbacks also
     * stops the loop for good.
     */
    fun closeFloatContainer() {
        floatContainer.visibility = View.GONE
        showFloatFlag = null
        floatHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Example: on scroll(true) with the container shown, it hides at once. On a later
     * scroll(false) the flag is now false, so the show is queued 1200 ms later.
     */
    fun showFloatContainer(isScrolled:Boolean) {
        isScrolledState = isScrolled
        if (isScrolledState == showFloatFlag) {
            if (isScrolledState) {
                hideFloatContainerWithAnimation();
            } else {
                isDelayShowing = true
                floatHandler.postDelayed(floatRunnable, delayTime);
            }
        }
    }
}
