/*
 * Shows a deprecated banner ad through one BannerViewPager, which hbContainerManager builds in the
 * constructor, and fills it from the view model's adsSourcesBean LiveData. Loads go through the
 * view model with this view passed in. Only emissions whose impid matches this view's tag are
 * used; hbContainerManager verifies them, then the pager is refreshed and the listener is told the
 * ad loaded. Verification failures go to onExceptionListener. The setters forward to the pager and
 * return this so calls can be chained.
 */
package com.cytavel.ads.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IntDef
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.ads.annotation.BindViewModel
import com.cytavel.ads.base.AdClickListener
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.OnAdEventListener
import com.cytavel.ads.base.view.banner.BannerViewPager
import com.cytavel.ads.base.view.banner.indicator.Indicator
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.widget.HBAdViewModel
import java.util.HashMap

/**
 * banner广告位
 */
@Deprecated("", ReplaceWith("HBContainerAdView"))
class HBBannerAdView : BaseAdView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // This must be assigned before initViewPager, which hands it to the pager through
        // setItemRoundCorner.
        hbItemRoudHelper = HBItemRoudHelper(context, attrs)
        initViewPager()
        // viewModel is lateinit, so it must already be bound when this runs inside the
        // constructor, or the access throws.
        initObserver()
    }

    private var viewPager: BannerViewPager? = null
    private val hbItemRoudHelper: HBItemRoudHelper


    private fun initObserver() {
        viewModel.adsSourcesBean.observe(lifecycleOwner, Observer {
            // tag holds the ad unit id from setAdUnitIdTag, so results for any other ad unit are
            // dropped here.
            if (tag != it.impid) {
                return@Observer
            }
            // On success the UI is refreshed before onAdLoaded fires, so a listener that runs then
            // sees the new creatives.
            hbContainerManager.verifyData(it, {
                refreshData(it)
                adBannerEventListener?.onAdLoaded()
            }, { errorCode, message -> onExceptionListener(errorCode, message) })
        })
    }


    //viewPager是唯一的,故crate一次即可；
    private fun initViewPager() {
        // 已添加过的viewPager先移除
        if (viewPager != null && this == viewPager?.parent) {
            removeView(viewPager)
            viewPager = null
        }
        // The cast throws if initView returns any view that is not a BannerViewPager.
        viewPager = hbContainerManager.initView(this@HBBannerAdView, 1) as BannerViewPager
        viewPager?.parentContainer = this
        viewPager?.setItemRoundCorner(hbItemRoudHelper)
        addView(
            viewPager,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }


    /**
     * 刷新广告数据到ui
     */
    internal fun refreshData(adSources: HBAdSourcesBean?) {
        // A null argument is stored as is and also passed to refreshUI. onExceptionListener relies
        // on this to clear the banner.
        adSourcesBean = adSources
        viewPager?.let {
            hbContainerManager.refreshUI(it, adSources)
        }

    }

    override fun loadAdFormTactics(tactics: Tactics, any: Any?) {
        viewModel.loadAd(getAdUnitId(), any, tactics, this)
    }

    override fun loadAdFormTactics(tactics: Tactics, any: Any?, partnerData: HBAdSourcesBean?) {
        viewModel.loadAd(getAdUnitId(), any, tactics, this, partnerData)
    }

    fun hasCache(adUnitId: String?): Boolean {
        return viewModel.hasCache(adUnitId)
    }

    /**
     * Unlike onExceptionListener, this only notifies the listener and does not call the base
     * class.
     */
    fun loadFail(errorCode: Int, message: String?) {
        adBannerEventListener?.onAdFailedToLoad(errorCode, message)
    }

    @IntDef(HORIZONTAL, VERTICAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Orientation

    internal var adBannerEventListener: OnAdBannerEventListener? = null

    /**
     * Both click callbacks are empty, so a subclass overrides only the ones it needs.
     */
    open class OnAdBannerEventListener : OnAdEventListener(), AdClickListener {
        @Deprecated("", ReplaceWith("onAdClicked(view,position, creative)"))
        override fun onAdClicked(position: Int, creative: HBAdCreativeBean) {

        }

        override fun onAdClicked(
            view: View,
            position: Int,
            creative: HBAdCreativeBean
        ) {

        }
    }

    /**
     * @param  bannerAdListener adBanner事件监听,参考 {@link OnAdBannerEventListener}
     */
    fun setOnAdEventListener(bannerAdListener: OnAdBannerEventListener?): HBBannerAdView {
        // The same object is kept for load events and registered as the click listener.
        adBannerEventListener = bannerAdListener
        setOnAdClickListener(bannerAdListener)
        return this
    }

    @BindViewModel
    internal lateinit var viewModel: HBBannerAdViewModel


    class HBBannerAdViewModel : HBAdViewModel()

    fun setIndicator(indicator: Indicator?): HBBannerAdView {
        /**
         * If no pager exists, this and the setters below do nothing but still return this.
         */
        viewPager?.setIndicator(indicator)
        return this
    }

    fun setOrientation(@Orientation orientation: Int): HBBannerAdView {
        viewPager?.setOrientation(orientation)
        return this
    }

    fun setParentRecycleView(recyclerView: RecyclerView): HBBannerAdView {
        viewPager?.setParentRecycleView(recyclerView)
        return this
    }

    fun setParentScrollView(nestedScrollView: NestedScrollView): HBBannerAdView {
        viewPager?.setParentScrollView(nestedScrollView)
        return this
    }

    override fun setAdUnitIdTag(adUnitId: String?) {
        // This value is what the observer compares with each emission's impid.
        tag = adUnitId
    }

    fun setCustomTemplate(
        templateId: String,
        template: Class<*>,
        templateClickListener: ITemplate.InsertClickListener? = null
    ): HBBannerAdView {
        hbContainerManager.setCustomTemplate(templateId, template, templateClickListener);
        return this
    }

    override fun onExceptionListener(errorCode: Int, message: String, extra: HashMap<String, String>?) {
        // Error code 1 clears the shown banner by refreshing with null data.
        if (errorCode == 1) {
            refreshData(null)
        }
        // The banner listener is notified before the base class handles the error.
        adBannerEventListener?.onAdFailedToLoad(errorCode, message)
        super.onExceptionListener(errorCode, message, extra)
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
