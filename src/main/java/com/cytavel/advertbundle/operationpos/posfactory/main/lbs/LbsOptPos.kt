/*
 * Loads and shows a map-screen LBS entry ad for this position. loadPosInfo, also reached through
 * update, requests the ad for the position's index on a coroutine. On success, showLbsView builds
 * or reuses an LbsView, sets its icon, logs a page view and wires a click that logs and opens the
 * ad URL in a web page. The constructor context must be a LifecycleOwner, because its ON_DESTROY
 * cancels pending loads.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.lbs

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.OperationalPosTypeEnum
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.basepos.UpdateBehavior
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.api.LbsRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.model.entity.LbsBean
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.view.LbsView
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdUtils
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.DeviceUtil
import kotlinx.coroutines.launch

/**
 * 地图-定位Lbs-入口Pos
 * 包含条件是图片 + url
 */
class LbsOptPos(
        context: Context
) : OperationPos(), LifecycleObserver, UpdateBehavior {

    /**
     * Scope for the network loads; onDestroy cancels it, which stops any load still pending.
     */
    private var coroutineSupport: CoroutineSupport = CoroutineSupport()
    private var context: Context = context

    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    /**
     * Results arrive only through back: success goes to showLbsView, an API failure passes its
     * code and message to onError, and any other outcome makes no callback.
     */
    override fun loadPosInfo(back: LoadCallBack?) {
        HiLogger.debug(title)
        coroutineSupport.launch {
            // The position's index is sent as the request's businessType.
            val call = AdvertNetClient.getPlatformService(AdRequestService::class.java).loadMainLbs(LbsRequest(index))
            val axResponse = call.await()
            if (axResponse.isSuccess) {
                showLbsView(axResponse.data, back)
            } else if (axResponse.isApiFailed) {
                back?.onError(axResponse.code, axResponse.msg)
            }
        }
    }

    private fun showLbsView(bean: LbsBean?, back: LoadCallBack?) {
        bean?.let {
            // The view is created on the first successful load and reused by later updates; only
            // its image and click listener are replaced.
            if (view == null) view = LbsView(getContext())
            val lbsView = view as LbsView
            lbsView.setLbsInfo(getIconForDevice(it))
            val activityAttributes = buildActivityAttributes(it.guid, it.title)
            AdUbtUtils.pageView("营销", title, activityAttributes)
            lbsView.setLbsViewClickListener(object : LbsView.LbsViewClickListener {
                override fun lbsOnClickListener(view: View?) {
                    AdUbtUtils.clickButton("营销", title,
                            "LBS", activityAttributes)
                    Advert.openWeb(lbsView.context, getWebStarter(it.url))
                }
            })
        }
        // onSuccess is reported even when the response had no bean, in which case the view is left
        // as it was, possibly still null.
        back?.onSuccess(this)
    }

    /**
     * A null guid or name becomes an empty string; the same map goes with both the page-view and
     * the click events.
     */
    private fun buildActivityAttributes(guid: String?, name: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["attributeType1"] = "活动id"
        map["attributeValue1"] = guid ?: ""
        map["attributeType2"] = "活动名称"
        map["attributeValue2"] = name ?: ""
        return map
    }

    /**
     * An explicit icon wins; otherwise density level 1, 2 or 3 picks androidIcon1, 2 or 3. For
     * example, a null icon at level 2 gives androidIcon2, while any other level gives null, which
     * LbsView ignores.
     */
    private fun getIconForDevice(bean: LbsBean): String? {
        return bean.icon ?: when (DeviceUtil.getDensityLevel(context)) {
            1 -> bean.androidIcon1
            2 -> bean.androidIcon2
            3 -> bean.androidIcon3
            else -> null

        }
    }

    /**
     * Location is filled into the URL first; an access origin is appended only when getAdSource
     * returns a non-empty value.
     */
    private fun getWebStarter(url: String?): WebStarter {
        val adSource = getAdSource()
        return if (adSource.isNullOrEmpty()) {
            WebStarter.create(context).url(AdUtils.fillLatLng(url))
        } else {
            WebStarter.create(context).url(AdvertH5Helper.appendAccessOrigin(AdUtils.fillLatLng(url), adSource))
        }
    }

    // 根据业务类型返回广告来源
    private fun getAdSource(): String? {
        // Business types not listed here yield null, so their URL gets no access origin.
        return when (bikeType) {
            1 -> "app_dc_map_f01"
            2 -> "app_zlc_map_f01"
            5 -> "app_wyc_map_f01"
            10 -> "app_change_battery_map_f01"
            6 -> {
                // Business type 6 is split by position: the hitch-driver index gets the driver
                // source, and every other index gets the passenger source.
                if (index == OperationalPosTypeEnum.MAIN_LBS_HITCH_DRIVER.index) {
                    "app_hitch_driver_map_f01"
                } else {
                    "app_hitch_passenger_map_f01"
                }
            }
            else -> null
        }
    }

    /**
     * Changes the context used for icon density, web starters and later view creation; an existing
     * LbsView keeps the context it was built with.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context {
        return context
    }

    override fun update(callBack: LoadCallBack?) {
        loadPosInfo(callBack)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        coroutineSupport.cancel()
    }
}
