/*
 * Fetches and shows the top home-screen banner for the current bikeType. loadPosInfo builds a
 * request from the current location codes and bikeType and fetches it in a coroutine. On success,
 * bindInfo fills a lazily created TopBannerView, reports an exposure and wires the click. A click
 * is reported and then opens the url through a WebStarter chosen by bikeType. The Context must be
 * a LifecycleOwner; destroying it cancels any pending load, and update simply reloads.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.topbanner

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.basepos.UpdateBehavior
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.api.TopBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.entity.TopBannerInfo
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.view.TopBannerView
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdUtils
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.DeviceUtil
import kotlinx.coroutines.launch

class TopBannerOptPos(context: Context) : OperationPos(), LifecycleObserver, UpdateBehavior {
  var context: Context = context

  private val coroutineSupport = CoroutineSupport()

  /**
   * The cast throws ClassCastException at construction if the Context is not a LifecycleOwner;
   * registering here is what makes onDestroy run.
   */
  init {
    (this.context as LifecycleOwner).lifecycle.addObserver(this)
    // Passes this instance to setUpdateBehavior; its update override just calls loadPosInfo.
    setUpdateBehavior(this)
  }

  private fun getEventName(): String {
    // Used as the event name for both exposure and click reports; an unknown bikeType such as 3
    // gives an empty name.
    return when (bikeType) {
      1 -> "APP_首页_单车_banner"
      2 -> {
        "APP_首页_助力车_banner"
      }
      5 -> {
        "APP_首页_网约车_banner"
      }
      10 -> {
        "APP_首页_换电_banner"
      }
      20 -> {
        "APP_红包车骑行首页"
      }
      else -> {
        ""
      }
    }
  }

  private fun getIconUrl(info: TopBannerInfo): String? {
    // Screen levels 2 and 3 get their matching icon, and any other level, e.g. 1 or 4, falls back
    // to androidIcon1.
    return when (DeviceUtil.getScreenLevel(context)) {
      2 -> {
        info.androidIcon2
      }
      3 -> {
        info.androidIcon3
      }
      else -> {
        info.androidIcon1
      }
    }
  }

  @SuppressWarnings("ALL")
  private fun bindInfo(info: TopBannerInfo?, back: LoadCallBack?) {
    // A null info binds nothing, yet onSuccess below still runs, so callers can see success with
    // no banner shown.
    info?.let {
      // The view is created once and reused, so a later update replaces its content and click
      // listener.
      if (view == null) {
        view = TopBannerView(context)
      }
      val view = this.view as TopBannerView
      reportExposure(it.guid, it.title)
      view.setTopBannerInfo(it.title, it.posPicUrl, getIconUrl(it), false)
      view.topBannerViewClickListener = (object : TopBannerView.TopBannerViewClickListener {
        override fun onCancel() {

        }

        override fun onTopBannerClick() {
          handleClick(it.url, it.guid, it.title)
        }
      })
    }
    back?.onSuccess(this)
  }

  private fun reportExposure(guid: String?, title: String?) {
    AdUbtUtils.pageView("营销", getEventName(),
        hashMapOf(
            "flagType" to (guid ?: ""), "flagValue" to (title ?: "")
        )
    )
  }

  /**
   * The click is reported even when url is null; only a non-null url opens a page.
   */
  private fun handleClick(url: String?, guid: String?, title: String?) {
    reportClick(guid, title)
    url?.let {
      buildWebStarter(it)?.let { h5 ->
        Advert.openWeb(context, h5)
      }
    }
  }

  private fun reportClick(guid: String?, title: String?) {
    AdUbtUtils.clickButton("营销", getEventName(), getResourceId(),
        hashMapOf(
            "contentId" to (guid ?: ""),
            "contentName" to (title ?: ""),
            "resourceId" to getResourceId(),
            "resourceType" to "2"
        )
    )
  }

  // Unknown business types open the url without the position code.
  private fun buildWebStarter(url: String): WebStarter {
    // For types 1, 2, 5, 10 and 20, latitude and longitude are filled into the url before an
    // access-origin code is appended. Type 20 appends the same code as type 1.
    return when (bikeType) {
      1 -> {
        val buildUrl = AdUtils.fillLatLng(url)
        WebStarter.create(context)
          .url(AdvertH5Helper.appendAccessOrigin(buildUrl, "app_dc_map_b01"))
          .source("dbyyw")
      }
      2 -> {
        val buildUrl = AdUtils.fillLatLng(url)
        WebStarter.create(context)
          .url(AdvertH5Helper.appendAccessOrigin(buildUrl, "app_zlc_map_b01"))
          .source("dbyyw")
      }
      5 -> {
        val buildUrl = AdUtils.fillLatLng(url)
        WebStarter.create(context)
          .url(AdvertH5Helper.appendAccessOrigin(buildUrl, "app_taxi_map_b01"))
          .source("dbyyw")
      }
      10 -> {
        val buildUrl = AdUtils.fillLatLng(url)
        WebStarter.create(context)
          .url(AdvertH5Helper.appendAccessOrigin(buildUrl, "app_hd_map_b01"))
          .source("dbyyw")
      }
      20 -> {
        val buildUrl = AdUtils.fillLatLng(url)
        WebStarter.create(context)
          .url(AdvertH5Helper.appendAccessOrigin(buildUrl, "app_dc_map_b01"))
          .source("dbyyw")
      }
      else -> {
        WebStarter.create(context)
          .url(url)
          .source("dbyyw")
      }
    }
  }

  private fun getResourceId(): String {
    // Passed both as a direct argument to clickButton and as "resourceId" in its parameter map;
    // unknown types give an empty string.
    return when (bikeType) {
      1 -> {
        "dc_map_b01"
      }
      2 -> {
        "zlc_map_b01"
      }
      5 -> {
        "wyc_map_b01"
      }
      10 -> {
        "hd_map_b01"
      }
      20 -> {
        "APP_红包车首页banner"
      }
      else -> {
        ""
      }
    }
  }

  override fun loadPosInfo(callBack: LoadCallBack?) {
    HiLogger.debug(title)
    // Location codes are read when the request is built, so each reload uses the latest location.
    val request = TopBannerRequest().also {
      it.adCode = LocationManager.getInstance().adCode
      it.cityCode = LocationManager.getInstance().cityCode
      it.businessType = bikeType
    }
    coroutineSupport.launch {
      val call = AdvertNetClient.getPlatformService(AdRequestService::class.java)
        .loadMainTopBanner(request)
      val response = call.await()
      // A response that is neither successful nor isApiFailed calls neither callback method.
      if (response.isSuccess) {
        bindInfo(response.data, callBack)
      } else if (response.isApiFailed) {
        callBack?.onError(response.code, response.msg)
      }
    }
  }

  /**
   * Cancels the coroutine launched by loadPosInfo, so a response still pending at destroy is not
   * bound.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  override fun onDestroy() {
    coroutineSupport.cancel()
  }

  override fun update(callBack: LoadCallBack?) {
    loadPosInfo(callBack)
  }


}
