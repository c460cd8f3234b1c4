/*
 * Loads one transit-code banner for a bus type read from the position's bundle and shows it as a
 * clickable image view. The constructor registers with the context's lifecycle and sets itself as
 * its own update behavior, so update reruns loadPosInfo. loadPosInfo checks the bundle, requests
 * banners in a coroutine, and hands the list to showBannerView. showBannerView builds or reuses
 * the view, loads the picture, sends an exposure event, wires the click to open a web page and
 * reports success. When the lifecycle is destroyed, any running request is cancelled.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.transitcode

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.hello.pet.R
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.basepos.UpdateBehavior
import com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.api.TransitCodeBannerRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.model.entity.TransitCodeBean
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.view.AdvertImageView
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest
import com.cytavel.networking.http.core.await
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

import kotlinx.coroutines.launch

class TransitCodeOperationPos(
    var context: Context
) : OperationPos(), LifecycleObserver, UpdateBehavior {

    /**
     * Scope for the banner request; it is cancelled in onDestroy.
     */
    private val coroutineSupport = CoroutineSupport()

    /**
     * The cast throws ClassCastException if the context is not a LifecycleOwner.
     */
    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        setUpdateBehavior(this)
    }

    /**
     * A missing or empty bundle, a missing key, or a null or empty busType throws a
     * RuntimeException before any request is made. In those cases the caller gets an exception,
     * not onError. Otherwise the callback fires later, from the coroutine.
     */
    override fun loadPosInfo(back: LoadCallBack?) {
        val bundle = bundle
        if (bundle == null || bundle.size() == 0) {
            throw RuntimeException("bundle is not empty!")
        } else if (!bundle.containsKey(BUS_TYPE_KEY)) {
            throw RuntimeException("'$BUS_TYPE_KEY' field not found in bundle!")
        } // end if

        val busType = bundle.getString(BUS_TYPE_KEY)
        if (busType == null || busType.isEmpty()) {
            throw RuntimeException("$BUS_TYPE_KEY is not empty!")
        } // end if

        HiLogger.debug(this.title)
        coroutineSupport.launch {
            val service = AdvertNetClient.getPlatformService(AdRequestService::class.java)
            val transitCodeBannerRequest = TransitCodeBannerRequest(busType)
            service.loadTransitCodeBanner(transitCodeBannerRequest)
                .await().let {
                    // A result with neither flag set reaches no branch and calls neither callback.
                    when {
                        it.isSuccess -> showBannerView(it.data, back)
                        it.isApiFailed -> {
                            // Clearing view means the next successful load builds a new
                            // AdvertImageView.
                            view = null
                            back?.onError(it.code, it.msg)
                        }
                    }
                }
        }
    }

    private fun showBannerView(data: ArrayList<TransitCodeBean>?, back: LoadCallBack?) {
        // A null or empty list clears view and reports code -1.
        if (data.isNullOrEmpty()) {
            view = null
            back?.onError(-1, "接口返回数据为空！")
            return
        }

        // Only the first element is shown; the rest are ignored.
        val element = data[0]
        // The view is reused across updates; only a newly built view gets the 3.25F ratio.
        if (view == null) {
            view = AdvertImageView(context).also {
                it.setRatio(3.25F)
            }
        }

        val trackingParams = buildTrackingParams(element.guid, element.title)
        val posPicUrl = element.posPicUrl
        // With a null posPicUrl, or a request that cannot be built, nothing is loaded and no
        // exposure event is sent, but the click listener and onSuccess still run.
        if (posPicUrl != null) {
            val strategy = ImageStrategy.Builder()
                .withCornersRadius(12)
                .withPlaceholderRes(R.drawable.ad_bike_bottom_banner_main_default)
                .withErrorRes(R.drawable.ad_bike_bottom_banner_main_default)
                .withScale(Config.SCALE.CENTER_CROP)
                .build()
            val request = ImageRequestStrategy.Builder2(posPicUrl, strategy).build()
            if (request != null) {
                (view as AdvertImageView).loadImageWithRequest(request)
                AdUbtUtils.exposeEvent("platformbus", "platformbus_transitcode_scanpage", moduleId, moduleId, trackingParams)
            }
        }

        // Each load replaces the listener, and the new listener captures this element, so a click
        // opens the URL from the latest load. A null url makes the click do nothing and logs no
        // click event.
        view?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(clickedView: View?) {
                element.url ?.let { url ->
                    val intent = WebStarter.create(context).url(url)
                    Advert.openWeb(context, intent)
                    AdUbtUtils.clickButton("platformbus", "platformbus_transitcode_scanpage", moduleId, trackingParams)
                }
            }
        });

        // Reports success even when no picture was loaded.
        back?.onSuccess(this)
    }

    /**
     * Cancels any request still running in coroutineSupport.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        coroutineSupport.cancel()
    }

    override fun update(callBack: LoadCallBack?) {
        loadPosInfo(callBack)
    }

    /**
     * Missing values become empty strings, so the map holds no nulls; card_type reads busType from
     * the bundle again. Example: guid null and title "Sale" give activity_id "" and activity_name
     * "Sale".
     */
    private fun buildTrackingParams(activityId: String?, activityName: String?): HashMap<String, String> {
        return HashMap<String, String>().also {
            it["card_type"] = bundle?.getString(BUS_TYPE_KEY) ?: ""
            it["activity_name"] = activityName ?: ""
            it["activity_id"] = activityId ?: ""
        }
    }

    companion object {

        /**
         * loadPosInfo requires this key, with a non-empty value, in the bundle.
         */
        const val BUS_TYPE_KEY = "busType"
    }
}
