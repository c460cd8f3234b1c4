/*
 * Loads a home-page marketing popup for the current state, picks one entry that AdDialogManager
 * still allows on this page, loads its image, and builds the dialog, reporting the result through
 * LoadDialogCallBack. loadDialog fetches the list inside coroutineSupport and hands it to
 * refreshDialogInfo. That method sets dialogInfo and refills actionInfo, which the show and click
 * listeners registered in init read later for tracking and navigation. A click opens the entry's
 * URL, tagged with an origin chosen by state, and onResume can open it again when resumePending
 * was set.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.api.HomePageDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity.DialogInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity.cache.AdDialogManager
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.view.AdHomePageDialog
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.utils.AdvertH5Helper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.networking.http.core.await
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdHomePageOperation(context: Context) : OperationDialog(context) {

    /**
     * Tracking parameters shared by the exposure and click events; cleared and refilled for each
     * newly selected entry.
     */
    private val actionInfo by lazy { hashMapOf<String, String>() }
    private val builder = AdHomePageDialog.Builder(context)
    /**
     * Stays null until refreshDialogInfo selects an entry; the listeners and onResume read
     * whatever entry was selected last.
     */
    private var dialogInfo: DialogInfo? = null
    // Set when Advert.isEnabled() was false at click time; the page is opened again on resume.
    private var resumePending = false

    init {
        builder.setClick(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The dialog is dismissed on every click, even when the entry has no usable URL.
                dialog?.dismiss()
                dialogInfo?.url?.let { url ->
                    if (url.isNotEmpty()) {
                        // openWeb below is still called when Advert is disabled; the flag only
                        // makes onResume repeat the open once Advert reports enabled.
                        resumePending = !Advert.isEnabled()
                        addClickBtnEvent(ubtModel.modelId, actionInfo)
                        Advert.openWeb(context, buildWebStarter(url))
                    }
                }
            }
        })
        builder.setDialogChangedListener(object : AdDialogChangedListener {
            override fun onShow() {
                addModelExposeEvent(actionInfo)
                // Each show records the page id and entry guid, so AdDialogManager.getDialogInfo
                // can take earlier displays into account when choosing.
                AdDialogManager.saveTip(ubtPage?.pageId, dialogInfo?.guid)
            }

            override fun onDismiss() {
            }
        })
    }

    private fun refreshDialogInfo(list: ArrayList<DialogInfo>?, back: LoadDialogCallBack?) {
        // A null or empty list fails with code 101.
        if (list.isNullOrEmpty()) {
            back?.onLoadFailed(101, "未获取到活动信息！")
            return
        }
        // No eligible entry also fails with code 101, so callers cannot tell the two cases apart
        // by code alone.
        dialogInfo = AdDialogManager.getDialogInfo(ubtPage?.pageId, list)
        if (dialogInfo == null) {
            back?.onLoadFailed(101, "展示次数已经用完！")
            return
        }
        actionInfo.clear()
        actionInfo["activity_name"] = dialogInfo?.activityTitle ?: ""
        actionInfo["activity_id"] = dialogInfo?.guid ?: ""
        coroutineSupport.launch {
            // The image loads on the IO dispatcher, and dialog creation resumes on
            // coroutineSupport's context.
            val drawable = withContext(Dispatchers.IO) {
                ImageLoaderManager.loadDrawable(
                    ImageStrategy.builderWithErrorRes(0)
                        .withCornersRadius(20)
                        .toRequest(dialogInfo?.activityResourceUrl
                            ?: ""), context)
            }
            // A null drawable, including one for a missing resource URL requested as an empty
            // string, fails with code 102.
            if (drawable == null) {
                back?.onLoadFailed(102, "加载网络图片失败！")
                return@launch
            }
            // If the hosting Activity is already destroyed, no dialog is built and back is never
            // called.
            if (context is Activity && (context as Activity).isDestroyed) return@launch
            dialog =
                builder.setImageDrawable(drawable).create() as ActionBaseDialog
            back?.onLoadSuccess(this@AdHomePageOperation)
        }
    }

    private fun buildWebStarter(url: String?): WebStarter {
        var target = url
        // For example, state 2 appends the origin "app_zlc_map_tc01", while a state such as 3
        // leaves the URL unchanged.
        target = when (state) {
            1 -> AdvertH5Helper.appendAccessOrigin(target, "app_dc_map_tc01")
            2 -> AdvertH5Helper.appendAccessOrigin(target, "app_zlc_map_tc01")
            4 -> AdvertH5Helper.appendAccessOrigin(target, "app_ddc_map_tc01")
            5 -> AdvertH5Helper.appendAccessOrigin(target, "app_dache_map_tc01")
            6 -> AdvertH5Helper.appendAccessOrigin(target, "app_sfc_map_tc01")
            10 -> AdvertH5Helper.appendAccessOrigin(target, "app_hd_map_tc01")
            else -> target
        }
        return WebStarter.create(context).url(target.toString()).setChannel("tc")
    }

    override fun loadDialog(back: LoadDialogCallBack?) {
        HiLogger.debug("${ubtModel.modelDesc}-------${ubtPage?.pageDesc}")
        coroutineSupport.launch {
            // await suspends until the response arrives; its data list goes straight to
            // refreshDialogInfo.
            val callback = AdvertNetClient.getPlatformService(AdRequestService::class.java).loadHomePageDialog(request = HomePageDialogRequest(state)).await()
            if (callback.isSuccess) {
                refreshDialogInfo(callback.data, back)
                return@launch
            }
            // A response that is neither a success nor an API failure leaves back without any
            // call.
            if (callback.isApiFailed) back?.onLoadFailed(callback.code, callback.msg)
        }
    }

    override fun createUbtModel(): UbtModel {
        return UbtModel("market.popup", "首页营销弹窗")
    }

    /**
     * Runs on each ON_RESUME event, provided this object is observing a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if(resumePending && Advert.isEnabled()) {
            // The flag is cleared before opening, so one pending click opens the page at most once
            // more.
            resumePending = false
            Advert.openWeb(context, buildWebStarter(dialogInfo?.url))
        }
    }
}
