/*
 * Shows a home-page banner ad inside a lazy view and keeps it current. onCreate styles the banner
 * with a border and a page indicator, installs a load listener that toggles the adapter's
 * visibility, and shows whatever ad is already cached. refresh loads fresh ads, using the manually
 * chosen city when the user picked one and the default location otherwise. A local city broadcast
 * triggers refresh; the receiver is registered in onCreate and unregistered in onDestroy. Each
 * successful load records a timestamp, and onResume reloads only once at least five minutes have
 * passed since then.
 */
package com.cytavel.advertbundle.ads.homepage.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hello.pet.R
import com.cytavel.adapter.compose.BaseSimpleLazyView
import com.cytavel.ads.base.view.banner.indicator.IndicatorView
import com.cytavel.ads.ext.logd
import com.cytavel.ads.utils.DpUtils
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.advertbundle.ads.homepage.banner.template.TicketTemplate
import com.cytavel.magiccube.utils.BorderHelper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.user.service.services.localcity.model.LocalCityInfo

class HomePageBannerAdapterV3 : BaseSimpleLazyView() {

    /**
     * Created on first registration and reused, so onDestroy unregisters the same instance that
     * was registered.
     */
    private var localCityReceiver: BroadcastReceiver? = null
    /**
     * Holds the city from the latest broadcast; refresh reads the city from the service rather
     * than from this field.
     */
    private var localCity: LocalCityInfo? = null
    private var borderHelper: BorderHelper? = null
    /**
     * Milliseconds of the last successful ad load; 0 means no ad has loaded yet, which makes
     * onResume skip reloading.
     */
    private var lastRefreshTime = 0L
    private val adUnitId = "11f4fe7bbbaa467ca6e4af1e8e82124f"

    override fun onViewCreate(): View {
        // Inflated against the parent without attaching; the host attaches the returned view.
        return LayoutInflater.from(requireAppcompatActivity()).inflate(R.layout.ad_view_home_page_banner3, parent, false)
    }

    private fun registerLocalCityReceiver() {
        if (localCityReceiver == null) {
            localCityReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Stores the broadcast city, then reloads so the banner follows the new city.
                    localCity = intent?.getSerializableExtra("localCity") as LocalCityInfo
                    refresh()
                }
            }
        }
        // Registration failures are logged and swallowed, so the banner still works without city
        // updates.
        try {
            LocalBroadcastManager.getInstance(mView.context).registerReceiver(
                localCityReceiver!!, IntentFilter(
                    "com.cytavel.userbundle.local_city"
                )
            )
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
    }

    private fun unregisterLocalCityReceiver() {
        try {
            if (localCityReceiver != null) {
                // Unregisters only if a receiver was ever created.
                LocalBroadcastManager.getInstance(mView.context).unregisterReceiver(localCityReceiver!!)
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
    }

    override fun refresh() {
        val userService = HelloRouter.getService(ILocalCityInfoService::class.java)
        val cityInfo = userService?.getLocalCityInfo(mView.context)
        // Only a manually switched city loads ads for its city and ad codes; a missing service,
        // missing city or automatic city falls back to the default load.
        if (cityInfo != null && cityInfo.isManualSwitchSource) {
            mView.findViewById<HBBannerAdView?>(R.id.bannerView)?.loadAdAndCacheFromAssignLocation(cityInfo.cityCode, cityInfo.adCode)
        } else {
            mView.findViewById<HBBannerAdView?>(R.id.bannerView)?.loadAdAndCache()
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerLocalCityReceiver()
        val bannerView = mView.findViewById<HBBannerAdView?>(R.id.bannerView)
        if (bannerView != null) {
            borderHelper = BorderHelper(bannerView.context, bannerView)
            bannerView.setAdUnitId(adUnitId)
            borderHelper?.setRadius(12)
            // 0.26 * 255 = 66.3, truncated to 66, giving a white border at about 26% opacity.
            borderHelper?.setBorderColor(ColorUtils.setAlphaComponent(Color.WHITE, (0.26f * 255).toInt()))
            borderHelper?.setBorderWidth(DpUtils.dp2px(3f))
            val indicatorView = IndicatorView(bannerView.context)
            indicatorView
                .setIndicatorColor(ContextCompat.getColor(indicatorView.context, R.color.hb_ad_color_10a_12161a))
                .setIndicatorSelectorColor(ContextCompat.getColor(indicatorView.context, R.color.ad_color_0088ff))
                .setIndicatorStyle(0)
                .setIndicatorRadius(1.2f)
                .setIndicatorRatio(8f)
            bannerView.setIndicator(indicatorView)
            // Registers TicketTemplate under the "temp_ai_text" key, so ads using that template
            // render through it.
            bannerView.setCustomTemplate("temp_ai_text", TicketTemplate::class.java, null)
            // 广告数据加载结果回调
            bannerView.setOnAdEventListener(object : HBBannerAdView.OnAdBannerEventListener() {
                override fun onAdLoaded() {
                    // This timestamp gates the five-minute reload in onResume.
                    lastRefreshTime = System.currentTimeMillis()
                    simpleAdapter.showView = true
                }

                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    val view = mView.findViewById<HBBannerAdView?>(R.id.bannerView)
                    logd("${view?.tag},message----:$message")
                    // Error codes 2 and 7 leave the current visibility as it is; any other code
                    // hides the view through the adapter.
                    if (errorCode != 2 &&
                        errorCode != 7
                    ) {
                        simpleAdapter.showView = false
                    }
                }
            })
            // Shows the cached ad right away without a network request; fresh loads happen only
            // through refresh.
            bannerView.loadCacheAd()
        }
    }

    override fun onResume() {
        super.onResume()
        // No timed reload until at least one ad has loaded.
        if (lastRefreshTime <= 0) return

        /* 间隔时间5分钟 刷新banner */
        if (((System.currentTimeMillis() - lastRefreshTime) / 1000 / 60) < 5) return
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalCityReceiver()
    }
}
