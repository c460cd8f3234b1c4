package com.cytavel.ads.widget.splash

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.work.Data
import com.cytavel.ads.annotation.BindViewModel
import com.cytavel.ads.base.AdClickListener
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.ImageLoadListener
import com.cytavel.ads.base.OnAdEventListener
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.download.HBDownloadManager
import com.cytavel.ads.template.HBAdGifTemplate
import com.cytavel.ads.template.HBAdImageTemplate
import com.cytavel.ads.template.HBAdLottieAnimationTemplate
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.holder.TemplateHolderCreator
import com.cytavel.ads.widget.HBAdViewModel
import com.cytavel.ads.widget.splash.worker.HBAdSplashManager
import com.cytavel.ads.widget.splash.worker.HBSplashLoadDataWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.Timer

/**
 * 开屏广告位：读取预加载的开屏广告，选出当前可展示的创意并展示；素材加载完成后开始倒计时，
 * 每秒回调剩余时间，倒计时结束回调 onAdDismissed。点击有落地页的创意时停止倒计时并上报点击。
 */
class HBSplashAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseAdView(context, attrs, defStyle) {

    @BindViewModel
    internal lateinit var viewModel: HBSplashAdViewModel

    /** 正在展示的创意；还没有展示时为 null */
    var creativeBean: HBAdCreativeBean? = null
        private set

    /** 倒计时剩余的毫秒数 */
    var countDown: Long = 0L
        private set

    /** 下一次倒计时回调时的剩余毫秒数 */
    internal var currentTime: Long = 0L

    private var splashEventListener: OnAdSplashEventListener? = null
    private var timer: Timer? = null
    private var pendingTask: SplashTimerTask? = null
    private var timerRemoved = false
    private var shown = false
    private var waitsForImage = false

    private val templateHolderCreator by lazy {
        TemplateHolderCreator(SplashTemplateManagerFactory())
    }

    init {
        viewModel.adsSourcesBean.observe(lifecycleOwner, Observer {
            // Only the sources of this view's ad unit are shown.
            if (tag != it.impid) {
                return@Observer
            }
            showSources(it)
        })
    }

    private fun showSources(sources: HBAdSourcesBean) {
        adSourcesBean = sources
        // The view model's pretreatment leaves just the selected creative in the list.
        val creative = sources.creative?.firstOrNull()
        if (creative == null) {
            onExceptionListener(1, "创意列表为空！")
            return
        }
        creativeBean = creative
        val template = templateHolderCreator.createTemplateWithListener(context, 0, creative, object : ImageLoadListener {
            override fun success() {
                onCreativeShown()
            }

            override fun fail(message: String?) {
                onExceptionListener(11, message ?: "素材加载失败")
            }
        })
        if (template == null) {
            onExceptionListener(3, "模版不匹配！")
            return
        }
        // Image templates report through the image listener; the others (video) report when the
        // template itself has loaded.
        waitsForImage = template is HBAdImageTemplate || template is HBAdGifTemplate ||
                template is HBAdLottieAnimationTemplate
        if (template is BaseTemplate) {
            template.setOnTemplateLoadListener(this)
        }
        val seconds = creative.ext?.showTimeLimit?.takeIf { it > 0 } ?: creative.ext?.videoDuration ?: 0
        currentTime = seconds * 1000L
        countDown = currentTime
        removeAllViews()
        val templateView = template.getView()
        templateView.setOnClickListener(SplashAdClickListener(creative, this))
        addView(templateView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onTemplateLoadSuccess(template: ITemplate) {
        if (!waitsForImage) {
            onCreativeShown()
        }
    }

    /**
     * Runs once per creative: counts the show against its daily cap, reports the exposure and
     * starts the countdown.
     */
    private fun onCreativeShown() {
        if (shown) return
        shown = true
        HBAdSplashManager.saveTip(creativeBean?.id)
        onAdExposed(true)
        splashEventListener?.onAdLoaded()
        GlobalScope.launch(Dispatchers.Default) {
            startTimerAfterLoad()
        }
    }

    /**
     * Reports [time] ms left; at zero the splash is dismissed, otherwise the next tick is due one
     * interval later.
     */
    internal suspend fun startTimer(time: Long) {
        if (timerRemoved) return
        countDown = time.coerceAtLeast(0L)
        withContext(Dispatchers.Main) {
            splashEventListener?.onAdTick(countDown)
        }
        if (countDown <= 0L) {
            removeTimer()
            withContext(Dispatchers.Main) {
                splashEventListener?.onAdDismissed()
            }
            return
        }
        currentTime = countDown - TICK_INTERVAL
        synchronized(this) {
            if (timerRemoved) return
            pendingTask?.cancel()
            val task = SplashTimerTask(this)
            pendingTask = task
            (timer ?: Timer().also { timer = it }).schedule(task, TICK_INTERVAL)
        }
    }

    /** 停止倒计时；之后的倒计时回调都不再触发 */
    fun removeTimer() {
        synchronized(this) {
            timerRemoved = true
            pendingTask?.cancel()
            pendingTask = null
            timer?.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        removeTimer()
        super.onDestroy()
    }

    override fun loadAdFormTactics(tactics: Tactics, extra: Any?) {
        viewModel.loadAd(getAdUnitId(), extra, tactics, this)
    }

    override fun loadAdFormTactics(tactics: Tactics, extra: Any?, partnerData: HBAdSourcesBean?) {
        viewModel.loadAd(getAdUnitId(), extra, tactics, this, partnerData)
    }

    override fun setAdUnitIdTag(adUnitId: String?) {
        // The tag holds the ad unit id and is compared with impid when data arrives.
        tag = adUnitId
    }

    override fun onExceptionListener(errorCode: Int, message: String, extra: HashMap<String, String>?) {
        removeTimer()
        splashEventListener?.onAdFailedToLoad(errorCode, message)
        super.onExceptionListener(errorCode, message, extra)
    }

    fun setOnAdEventListener(listener: OnAdSplashEventListener?): HBSplashAdView {
        splashEventListener = listener
        // The same object also receives click events.
        setOnAdClickListener(listener)
        return this
    }

    open class OnAdSplashEventListener : OnAdEventListener(), AdClickListener {
        override fun onAdClicked(position: Int, adCreativeBean: HBAdCreativeBean) {}

        override fun onAdClicked(view: View, position: Int, adCreativeBean: HBAdCreativeBean) {}

        /** 倒计时回调，[countDown] 为剩余毫秒数 */
        open fun onAdTick(countDown: Long) {}

        /** 倒计时结束 */
        open fun onAdDismissed() {}
    }

    /**
     * Keeps only the creative that may be shown now (inside a display period and under its daily
     * cap), or reports why none may.
     */
    class HBSplashAdViewModel : HBAdViewModel() {
        override suspend fun pretreatmentData(
            adSourcesBean: HBAdSourcesBean,
            success: (HBAdSourcesBean) -> Unit,
            error: (Int, String) -> Unit
        ) {
            HBAdSplashManager.selectCreative(
                adSourcesBean,
                HBSplashPretreatmentSuccess(success, adSourcesBean),
                HBSplashPretreatmentError(error)
            )
        }
    }

    companion object {
        private const val TICK_INTERVAL = 1000L

        /** 本地是否有可展示的开屏广告 */
        @JvmStatic
        fun hasAdvert(adUnitId: String): Boolean = HBAdSplashManager.hasCacheFromAdUnitId(adUnitId)

        /** 后台预加载下一次启动的开屏广告及其素材 */
        @JvmStatic
        fun startWorker(adUnitId: String) {
            HBDownloadManager.startWorker(
                Data.Builder().putString("adUnitId", adUnitId).build(),
                HBSplashLoadDataWorker::class.java
            )
        }
    }
}
