/*
 * Loads and shows the end-of-ride lottery dialog. loadDialog starts a coroutine that posts
 * ActionDialogRequest to the marketing service and awaits the result. On success, handleDialogInfo
 * drops empty data or a missing URL and applies a per-day display limit. It then hands the data to
 * showDialog, which sets the inherited dialog field from one of three builders chosen by pageType.
 * Each builder receives the behavior object, so events from the H5 page come back here to report
 * exposure and clicks and to record the display against the daily limit.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions

import android.content.Context

import com.cytavel.advertbundle.hybrid.behavior.HybridAdvertBehavior
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.AdDialogRequestService
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.api.ActionDialogRequest
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.entity.ActionDialogInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view.ActionDefaultWebDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view.ActionFullScreenDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view.ActionHalfScreenDialog
import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.utils.BusinessTypeUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.TipUtils

import kotlinx.coroutines.launch

/**
 * @Desc 结束行程抽奖
 */
class ActionOperation(context: Context) : OperationDialog(context) {

    /**
     * These match the pageType values in ActionDialogInfo. For any other value showDialog finds no
     * builder.
     */
    companion object {
        /**
         * 半屏页面类型
         */
        const val HALF_SCREEN_PAGE_TYPE = 1

        /**
         * 全屏页面类型
         */
        const val FULL_SCREEN_PAGE_TYPE = 2

        /**
         * WEB页面类型
         */
        const val WEB_PAGE_TYPE = 3
    }

    override fun createUbtModel(): UbtModel {
        return UbtModel("openPackage", "拆礼包")
    }

    private var dialogInfo: ActionDialogInfo? = null

    override fun loadDialog(back: LoadDialogCallBack?) {
        HiLogger.debug("${ubtModel.modelDesc}-------${ubtPage?.pageDesc}")
        coroutineSupport.launch {
            // An explicit tag wins. When tag is null, the business type derived from state is sent
            // instead.
            ActionDialogRequest(tag ?: BusinessTypeUtils.getBusinessType(state)).let {
                AdvertNetClient.getMarketingService(AdDialogRequestService::class.java).fetchActionDialog(it)
                    .await().let { action ->
                        if (action.isSuccess) {
                            handleDialogInfo(action.data)
                            // This callback runs after every successful response, even when no
                            // dialog was built. Null data, an empty URL or a reached daily limit
                            // leave dialog as it was, while an unknown pageType sets it to null.
                            back?.onLoadSuccess(this@ActionOperation)
                        } else if (action.isApiFailed) {
                            back?.onLoadFailed(
                                action.code,
                                action.msg
                            )
                        }
                    }
            }
        }
    }

    /**
     * 处理弹框
     */
    private fun handleDialogInfo(dialogItemInfo: ActionDialogInfo?) {
        // The checks run in order: null data first, then the URL, then the daily limit.
        when {
            dialogItemInfo == null -> HiLogger.debug("接口返回数据为空！")
            dialogItemInfo.activityUrl.isNullOrEmpty() -> HiLogger.debug("url 不能为空 ！")
            else -> {
                // The limit is read from the same two preference keys that behavior.onAdvertEvent
                // writes through recordTip. Nothing is recorded here, so the day's count changes
                // only when the H5 page reports exposure.
                if (TipUtils.canShowTipByDay(
                        context,
                        "last_ride_over_lack_draw_count",
                        "last_ride_over_lack_draw_time",
                        dialogItemInfo.fatigueTime
                    )
                ) {
                    dialogInfo = dialogItemInfo
                    showDialog(dialogItemInfo)
                } else {
                    HiLogger.debug("当日展示次数已经用完！")
                }
            }
        }
    }

    // 弹框展示
    private fun showDialog(it: ActionDialogInfo?) {
        val bean = it ?: return
        val activityUrl = bean.activityUrl ?: return
        // For example, pageType 2 picks the full-screen builder, while 0 or 4 gives null, and
        // dialog then becomes null at the assignment below.
        val builder = when (bean.pageType) {
            HALF_SCREEN_PAGE_TYPE ->
                ActionHalfScreenDialog.Builder(context)
                    .setUrl(activityUrl).setHybridAdvertBehavior(behavior)
            FULL_SCREEN_PAGE_TYPE ->
                ActionFullScreenDialog.Builder(context)
                    .setUrl(activityUrl).setHybridAdvertBehavior(behavior)
            WEB_PAGE_TYPE ->
                ActionDefaultWebDialog.Builder(context)
                    .setUrl(activityUrl).setHybridAdvertBehavior(behavior)
            else -> null
        }
        dialog = builder?.create()
    }

    /**
     * This is a property initialized with the instance, so it already exists when showDialog runs
     * later inside the coroutine.
     */
    private val behavior = object : HybridAdvertBehavior {

        /**
         * H5 弹框打开
         * 上报 弹框曝光
         */
        override fun onAdvertEvent(map: HashMap<String, String>) {
            addModelExposeEvent(map)
            // Exposure is what spends one showing of the daily limit checked in handleDialogInfo.
            TipUtils.recordTip(
                context,
                "last_ride_over_lack_draw_count",
                "last_ride_over_lack_draw_time"
            )
        }

        /**
         * H5 弹框按钮点击上报
         */
        override fun onAdvertResult(map: HashMap<String, String>) {
            // Clicks are reported under this dialog's model id, together with the fields the H5
            // page sent.
            addClickBtnEvent(
                ubtModel.modelId, map
            )
        }
    }
}
