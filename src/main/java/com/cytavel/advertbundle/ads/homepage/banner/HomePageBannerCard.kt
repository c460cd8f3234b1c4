/*
 * Shows a home-page banner ad as a lego card with exactly one item. onCreateView inflates the
 * layout, hides the banner and calls processView. processView styles the banner, installs a
 * listener that shows it on load and hides it on failure, and, when needCache is set, fills it
 * from the named preload service or from the ad cache. After that, a network refresh runs only if
 * the repository holds no cached ad for the unit; refresh prefers a manually chosen city. The bind
 * and display callbacks only log.
 */
package com.cytavel.advertbundle.ads.homepage.banner

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hello.pet.R
import com.cytavel.ads.base.view.banner.indicator.IndicatorView
import com.cytavel.ads.dataservice.AdsRepository
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.ads.utils.DpUtils
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.advertbundle.ads.homepage.banner.template.TicketTemplate
import com.cytavel.magiccube.utils.BorderHelper
import com.cytavel.homepage.preload.protocal.IHomePreload
import com.cytavel.library.lego.BasicCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService

class HomePageBannerCard : BasicCard() {

    /**
     * Rebuilt on every processView call around the current banner.
     */
    private var borderHelper: BorderHelper? = null

    /**
     * Assigned in onCreateView; until then it is null, and refresh and processView do nothing to
     * it.
     */
    var bannerView: HBBannerAdView? = null

    override fun layout(): LayoutModel = LayoutModel(LayoutType.SIMPLE)

    override fun getItemCount(): Int = 1

    fun logd(msg: String) {
        Log.d("HomePageBannerCard", msg)
    }

    override fun onCreate() {
        super.onCreate()
        logd("onCreate")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        logd("onBindViewHolder")
    }

    /**
     * 处理广告数据
     */
    private fun processView() {
        System.currentTimeMillis()
        // If the layout lacks the banner view, no styling, listener or loading happens.
        bannerView?.let { bannerView ->
            borderHelper = BorderHelper(bannerView.context, bannerView)
            bannerView.setAdUnitId("11f4fe7bbbaa467ca6e4af1e8e82124f")
            // Only the corner radius is set here; no border colour or width.
            borderHelper?.setRadius(12)
            val indicatorView = IndicatorView(bannerView.context)
            indicatorView
                .setIndicatorColor(ContextCompat.getColor(indicatorView.context, R.color.hb_ad_color_10a_12161a))
                .setIndicatorSelectorColor(ContextCompat.getColor(indicatorView.context, R.color.ad_color_0088ff))
                .setIndicatorStyle(0)
                .setIndicatorRadius(1.2f)
                .setIndicatorRatio(8f)
                .setBottomMargin(4f)
            bannerView.setIndicator(indicatorView)
            bannerView.setCustomTemplate("temp_ai_text", TicketTemplate::class.java, null)

            // 广告数据加载结果回调
            bannerView.setOnAdEventListener(object : HBBannerAdView.OnAdBannerEventListener() {
                // Any failure hides the banner, whatever the error code.
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    bannerView.gone()
                }

                override fun onAdLoaded() {
                    // The banner starts hidden in onCreateView and appears only here.
                    bannerView.visible()
                }

            })

            // With needCache false, neither preloaded nor cached content is shown here.
            if (needCache) {
                val preload = HelloRouter.getNamedService(
                    IHomePreload::class.java,
                    "HomePageBannerAdCardPreload"
                )
                // Preloaded data is used only when the named service is this preload class and
                // reports data; if useData returns null, nothing is loaded and the cache branch is
                // skipped too.
                if (preload is HomePageBannerAdCardPreload && preload.hasCacheData()) {
                    val nativeAD = preload.useData()
                    nativeAD?.let { bannerView.loadPlaceholder(it) }
                    logd("processView >> loadPlaceholder()")
                } else {
                    bannerView.loadCacheAd()
                    // Logs whether a cache entry existed for this ad unit at this point.
                    logd("processView >> loadCacheAd() hasCache: ${bannerView.hasCache("11f4fe7bbbaa467ca6e4af1e8e82124f")}")
                }
            }
        }
    }

    override fun onDisplayView() {
        logd("onDisplayView")
    }

    override fun refresh() {
        logd("refresh")
        val userService = HelloRouter.getService(ILocalCityInfoService::class.java)
        // Without a context, cityInfo stays null and the default load runs.
        val cityInfo = context?.let { userService?.getLocalCityInfo(it) }
        if (cityInfo != null && cityInfo.isManualSwitchSource) {
            logd("refresh >> loadAdAndCacheFromAssignLocation")
            bannerView?.loadAdAndCacheFromAssignLocation(cityInfo.cityCode, cityInfo.adCode)
        } else {
            logd("refresh >> loadAdAndCache")
            bannerView?.loadAdAndCache()
        }
    }

    override fun onCreateView(context: Context): View {
        logd("onCeeateView")
        System.currentTimeMillis()
        // Inflated with no parent, so the card's container attaches it.
        val view = LayoutInflater.from(this.context).inflate(R.layout.ad_view_home_page_banner3, null, false)!!
        bannerView = view.findViewById<HBBannerAdView>(R.id.bannerView)
        // Stays hidden until onAdLoaded makes it visible.
        bannerView?.gone()
        processView()
        // When the repository already caches an ad for this unit, no network load starts here, and
        // the cached or preloaded ad stays in place.
        if (!AdsRepository.hasCache("11f4fe7bbbaa467ca6e4af1e8e82124f")) refresh()
        return view
    }

}
