/*
 * Fetches a home-page in-app push from the platform service, picks one entry through AdPushManager
 * and builds a top-of-screen ActionPush from it. loadDialog awaits the request in a coroutine; on
 * success bindPushInfo stores pushInfo, refills the tracking params and creates actionPush before
 * reporting success, and an API failure is passed to the callback. A click on the push opens its
 * jump URL, records a click event and dismisses it. If Advert is not enabled at click time,
 * pendingJump is set and onResume opens the URL again once it is. When the push really shows, an
 * exposure event is recorded and its guid is saved.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.hello.pet.R
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.api.HomePagePushRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity.PushInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity.cache.AdPushManager
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view.ActionPush
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.view.PushChangedListener
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.networking.http.core.await
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import kotlinx.coroutines.launch

class AdHomePagePush(context: Context) : OperationDialog(context) {

    //当前展示的推送信息
    private var pushInfo: PushInfo? = null

    //点击跳转时若尚未就绪，此标志位用来标记页面恢复时需要再次跳转
    private var pendingJump = false

    private val pushBuilder = ActionPush.Builder(context)

    /**
     * One map shared by every event call; bindPushInfo clears and refills it, so events always
     * carry the latest push's name and id.
     */
    private val actionInfo by lazy { HashMap<String, String>() }

    /**
     * Returns the same map object, so writes through params change actionInfo.
     */
    private val params: java.util.HashMap<String, String>
        get() = actionInfo

    init {
        // Inflated with no parent; this view is both the push content and the click target.
        pushBuilder.setView(LayoutInflater.from(context).inflate(R.layout.ad_pop_top_push, null).also {
            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    pushInfo?.run {
                        // With no URL or canJump false the tap does nothing, and the push stays on
                        // screen.
                        if (jumpUrl.isNullOrEmpty() || !canJump) {
                            return@run
                        }

                        // Records whether Advert was disabled at the moment of the tap; the web
                        // page is still requested below either way.
                        pendingJump = !Advert.isEnabled()
                        addClickBtnEvent(ubtModel.modelId, params)
                        val starter = WebStarter.create(context).url(jumpUrl)

                        Advert.openWeb(context, starter)

                        // Dismissed only after the page has been requested, and only on the jump
                        // path.
                        actionPush?.dismiss()
                    }
                }
            })
        })

        pushBuilder.setPushChangedListener(object : PushChangedListener {
            override fun realShow() {
                addModelExposeEvent(params)
                // Saves the guid only on a real show, not when the push is merely built.
                AdPushManager.saveTip(pushInfo?.guid)
            }

            override fun realDismiss() {

            }
        })
    }

    override fun loadDialog(back: LoadDialogCallBack?) {
        HiLogger.debug("${ubtModel.modelDesc}-------${ubtPage?.pageDesc}")
        coroutineSupport.launch {
            val response = AdvertNetClient.getPlatformService(AdRequestService::class.java)
                .loadHomePagePush(HomePagePushRequest())
                .await()
            // A response that is neither a success nor an API failure reaches neither callback
            // method.
            if (response.isSuccess) {
                bindPushInfo(response.data, back)
            } else if (response.isApiFailed) {
                back?.onLoadFailed(response.code, response.msg)
            }
        }
    }

    override fun createUbtModel(): UbtModel {
        return UbtModel("home_push", "首页端内push")
    }

    private fun bindPushInfo(list: ArrayList<PushInfo>?, back: LoadDialogCallBack?) {
        // A null or empty list is reported as failure code 101, the same code used when no entry
        // is chosen.
        if (list.isNullOrEmpty()) {
            back?.onLoadFailed(101, "未获取到活动信息！")
            return
        }
        // AdPushManager decides which entry to show; a null result stops binding before any params
        // or view are touched.
        pushInfo = AdPushManager.getPushInfo(list)
        if (pushInfo == null) {
            back?.onLoadFailed(101, "未获取到活动信息！")
            return
        }

        with(params) {
            clear()
            // Missing title or guid become empty strings, so both keys are always present.
            this["activity_name"] = pushInfo?.activityTitle ?: ""
            this["activity_id"] = pushInfo?.guid ?: ""
        }

        pushInfo?.let {
            // The builder is shared across loads, and each setter is called again here so no value
            // from an earlier push is left over.
            actionPush = pushBuilder
                .setActivityPic(it.activityPic)
                .setMainTitle(it.mainTitle)
                .setSubTitle(it.subTitle)
                .setCanJump(it.canJump)
                .setShowtime(5000)
                .create()
        }

        // Success is reported only after actionPush has been created from the chosen entry.
        back?.onLoadSuccess(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Needs both a pending jump and Advert now enabled; the flag is cleared first, so a later
        // resume does not open the page again.
        if (pendingJump && Advert.isEnabled()) {
            pendingJump = false
            // Nothing opens if pushInfo or its jumpUrl is null.
            pushInfo?.jumpUrl?.run {
                Advert.openWeb(context,
                    WebStarter.create(context).url(this)
                )
            }
        }
    }
}
