/*
 * Loads bus operation banners and shows them in an operation position. loadPosInfo sends the
 * request inside a coroutine. On success, showBusOperation stores the beans, builds one clickable
 * image view per bean and reports back through LoadCallBack. beanList and views are filled in the
 * same order, so a position passed to onAppear picks the bean behind the shown view. Clicks open
 * the bean's url and send a tracking event, and so do appearances. The object observes its
 * context's lifecycle and cancels its coroutine scope on destroy.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bus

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
import com.cytavel.advertbundle.operationpos.basepos.LifecycleBehavior
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.api.BusOperationRequest
import com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.entity.BusOperationBean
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

class BusOperationPos(context: Context) : OperationPos() ,LifecycleObserver, LifecycleBehavior {

    var context:Context = context

    private val coroutineSupport = CoroutineSupport()
    private val beanList = ArrayList<BusOperationBean>()

    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        // Registers this object as its own LifecycleBehavior, which supplies onAppear and
        // onDisappear.
        setLifecycleBehavior(this)
    }

    private fun buildTrackParams(type: Int, id: String?, title: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Type 1 gets one label, while any other value, including the default 0, gets the other.
        map["banner_location"] = if (type == 1) "上banner" else "下banner"
        // Null title or id become empty strings, so the map only ever holds non-null values.
        map["activity_name"] = title ?: ""
        map["activity_id"] = id ?: ""
        return map
    }

    private fun showBusOperation(list: ArrayList<BusOperationBean>?, back: LoadCallBack?) {
        // A null or empty list reports code -1 and builds no views.
        if (list.isNullOrEmpty()) {
            back?.onError(-1, "接口返回数据为空！")
            return
        }

        // beanList is replaced rather than appended, so positions in onAppear refer to the latest
        // response.
        beanList.clear()
        beanList.addAll(list)
        // views is created only when absent; new image views are appended to whatever it already
        // holds.
        if (views == null) views = ArrayList()

        list.forEach {
            views?.add(
                AdvertImageView(context).apply {
                    setRatio(3.7096775f)
                    // With no posPicUrl no image request is made and the view stays without a
                    // picture.
                    it.posPicUrl?.let {pic:String->
                        loadImageWithRequest(ImageRequestStrategy.Builder2(pic, ImageStrategy.Builder().withScale(Config.SCALE.FIT_CENTER).build()).build())
                    }
                    setOnClickListener(object :NoDoubleClickListener(){
                        override fun onNoDoubleClick(view: View) {
                            // Here it is the bean captured from forEach; a null url skips opening
                            // the page, but the click is still tracked below.
                            it.url?.let {url:String->
                                val builder = WebStarter.create(context).url(url)
                                Advert.openWeb(context, builder)
                            }

                            AdUbtUtils.clickButton(
                                "platformbus",
                                "platformbus.route.homepage",
                                moduleId,
                                buildTrackParams(it.routeBannerType, it.guid, it.title)
                            )
                        }

                    })

                }
            )
        }

        // Success is reported only after every view for the list has been built.
        back?.onSuccess(this)
    }

    override fun onAppear(position: Int) {
        try {
            // A position outside beanList throws here and is caught below, so no exposure event is
            // sent.
            val item = beanList[position]
            AdUbtUtils.exposeEvent(
                "platformbus",
                "platformbus.route.homepage",
                moduleId,
                moduleId,
                buildTrackParams(item.routeBannerType, item.guid, item.title)
            )
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onDisappear(position: Int) {
    }

    override fun loadPosInfo(back: LoadCallBack?) {
        HiLogger.debug(title)
        // The request runs in coroutineSupport's scope, so the cancel in onDestroy also stops a
        // pending call.
        coroutineSupport.launch {
            val call = AdvertNetClient.getPlatformService(AdRequestService::class.java).loadBusOperation(BusOperationRequest())
            val response = call.await()
            if (response.isSuccess) {
                showBusOperation(response.data, back)
            } else if (response.isApiFailed) {
                // On an API failure the view is cleared before the code and message are passed to
                // the callback.
                view = null
                back?.onError(response.code, response.msg)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        coroutineSupport.cancel()
    }

}
