/*
 * Hosts the home page banner ad inside a lazily created list item and keeps it current.
 * onViewCreate supplies the layout. onCreate then registers a local broadcast receiver for city
 * changes, sets up the banner's unit id, indicator, custom template and event listener, and loads
 * the cached ad. Load results switch the adapter's showView flag, and a successful load records a
 * time that onResume uses to reload after five minutes. refresh loads for a manually chosen city
 * when the city service reports one, otherwise for the default location. onDestroy unregisters the
 * receiver.
 */
package com.cytavel.advertbundle.ads.homepage.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hello.pet.R
import com.cytavel.adapter.compose.BaseSimpleLazyView
import com.cytavel.ads.base.view.banner.indicator.IndicatorView
import com.cytavel.ads.ext.logd
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.advertbundle.ads.homepage.banner.template.TicketTemplate
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService
import com.cytavel.user.service.services.localcity.model.LocalCityInfo

/**
 * A broadcast must use this action, with the city stored under the extra key below, to reach the
 * receiver.
 */
private const val localCityAction = "com.cytavel.userbundle.local_city"
private const val localCityChannelKey = "localCity"
class HomePageBannerAdapterImp : BaseSimpleLazyView() {

    private val adUnitId = "11ab9b9041ac437681c88930ec52182d"


    /**
     * Created once and reused, so a second registration call does not build another receiver
     * object.
     */
    private var localCityReciver: BroadcastReceiver? = null
    private var localCity: LocalCityInfo? = null

    private fun registerLocalCityReceiver() {
        if (localCityReciver == null) {
            localCityReciver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The received city is kept in this field, but refresh asks the city service
                    // again instead of reading it.
                    localCity =
                        intent?.getSerializableExtra(localCityChannelKey) as LocalCityInfo
                    refresh()
                }
            }
        }
        // A registration failure is only logged, which leaves the view without city updates.
        try {
            LocalBroadcastManager.getInstance(mView.context).apply {
                registerReceiver(localCityReciver!!, IntentFilter(localCityAction))
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }


    }

    private fun unregisterLocalCityReceiver() {
        try {
            // Nothing is unregistered when no receiver was ever created.
            localCityReciver?.let { receiver ->
                LocalBroadcastManager.getInstance(mView.context).apply {
                    unregisterReceiver(receiver)
                }
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerLocalCityReceiver()
        val adBanner: HBBannerAdView? = mView.findViewById(R.id.bannerView)
        if (adBanner != null) {
            //设置广告位id，并注册事件监听
            adBanner.setAdUnitId(adUnitId)
            val indicator=IndicatorView(adBanner.context)
            indicator.
                setIndicatorColor(ContextCompat.getColor(indicator.context,R.color.hb_ad_color_10a_12161a)).
                setIndicatorSelectorColor(ContextCompat.getColor(indicator.context,R.color.ad_color_0088ff))
                .setIndicatorStyle(0).setIndicatorRadius(1.2f).setIndicatorRatio(8f)
            adBanner.setIndicator(indicator)
            // Creatives whose template id is temp_ai_text are rendered by TicketTemplate.
            adBanner.setCustomTemplate("temp_ai_text",TicketTemplate::class.java, null)
            adBanner.setOnAdEventListener(object : HBBannerAdView.OnAdBannerEventListener(){
                override fun onAdFailedToLoad(errorCode: Int, message: String?) {
                    "${mView.findViewById<HBBannerAdView>(R.id.bannerView)?.tag},message----:$message".logd()
                    // Error codes 2 and 7 leave the current visibility unchanged; any other code
                    // hides the item.
                    if(errorCode!=2 && errorCode!=7)
                    {
                        simpleAdapter.showView = false
                    }
                }

                override fun onAdLoaded() {
                    // Records the load time that onResume compares against.
                    time=System.currentTimeMillis()
                    simpleAdapter.showView = true
                }

            })
            adBanner.loadCacheAd()


        }

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalCityReceiver()
    }

    /**
     * Stays zero until the first successful load, so onResume does not refresh before an ad has
     * loaded.
     */
    private var time=0L
    override fun onResume() {
        super.onResume()
        if(time<=0)return
        // Counts whole minutes, rounded down: 299 seconds gives 4 and skips the reload, while 300
        // seconds gives 5 and refreshes.
        if((System.currentTimeMillis()-time)/1000/60<5)return
        refresh()
    }

    override fun onViewCreate(): View {
        val inflater = LayoutInflater.from(requireAppcompatActivity())
        return inflater.inflate(R.layout.ad_view_home_page_banner, parent, false)
    }

    override fun refresh() {
        // The city is fetched from the service on every call, so the broadcast payload is not
        // needed for a manual switch to take effect.
        val localCityInfoService = HelloRouter.getService(ILocalCityInfoService::class.java)
        val localCity = localCityInfoService?.getLocalCityInfo(mView.context)
        // A missing service, a missing city or a city that was not switched by hand all fall
        // through to the default load.
        if (localCity?.isManualSwitchSource == true) {
            val adBanner: HBBannerAdView? = mView.findViewById(R.id.bannerView)
            adBanner?.loadAdAndCacheFromAssignLocation(localCity.cityCode,localCity.adCode)
        } else {        //没有切换城市
            val adBanner: HBBannerAdView? = mView.findViewById(R.id.bannerView)
            adBanner?.loadAdAndCache()
        }
    }
}
