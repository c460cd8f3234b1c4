/*
 * Keeps one share red-packet dialog per order GUID so a Sparrow caller can run its lifecycle.
 * loadDialog fetches and caches the dialog, showDialog and closeDialog show or hide it, and
 * disposeDialog dismisses it and drops it from the cache. Every method first needs a non-empty
 * orderGuid, failing with -1 otherwise. Show, close and dispose fail with -5 when nothing is
 * cached for that GUID. The dialogs map is the only shared state, and an entry lives from a
 * successful load until dispose.
 */
package com.cytavel.advertbundle.sparrow

import android.app.Dialog
import android.os.Bundle
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.advertbundle.AdvertAgent
import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.sparrow.ads.base.HBAdsBaseSparrowService
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

@SparrowService("OrderShareRedPacket")
class OrderShareRedPacketService : HBAdsBaseSparrowService() {

    companion object {
        const val ORDER_GUID_KEY = "orderGuid"
        const val UBT_PAGE_KEY = "ubtPage"
        const val BUSINESS_INFO_KEY = "businessInfo"
    }

    /**
     * Loaded dialogs keyed by orderGuid; a later successful load for the same GUID replaces the
     * earlier entry.
     */
    private val dialogs = HashMap<String,Dialog>()

    @SparrowMethod(value = "loadDialog")
    fun loadDialog(serviceEntity: ServiceEntity) {
        val orderGuid = serviceEntity.params[ORDER_GUID_KEY] as String?
        if (orderGuid.isNullOrEmpty()) {
            onFail(serviceEntity, -1, "订单ID不能为空")
            return
        }

        // The ubtPage param arrives as a generic value, so it is turned into JSON and parsed back
        // as a UbtPage; a null result fails with -2.
        val page = JsonUtils.fromJson(JsonUtils.toJson(serviceEntity.params[UBT_PAGE_KEY]), UbtPage::class.java)
        if (page == null) {
            onFail(serviceEntity, -2, "页面信息不能为空")
            return
        }

        val extraInfo = Bundle()
        extraInfo.putString(ORDER_GUID_KEY, orderGuid)
        // businessInfo is added to the extras only when it is a non-empty map; an absent or null
        // value is left out.
        val businessInfo = serviceEntity.params[BUSINESS_INFO_KEY] as HashMap<*, *>?
        if (!businessInfo.isNullOrEmpty()) {
            extraInfo.putSerializable(BUSINESS_INFO_KEY, businessInfo)
        }

        AdvertAgent.showDialog(serviceEntity.activity, AdvertDialogTypeEnum.SHARE_RED_PACKET_DIALOG, page, extraInfo, object : LoadDialogCallBack {
            override fun onLoadSuccess(operationDialog: OperationDialog) {
                val dialog = operationDialog.dialog
                if (dialog != null) {
                    // The dialog is only cached here, not shown; showDialog must be called with
                    // the same orderGuid to display it.
                    dialogs[orderGuid] = dialog
                    onSuccess(serviceEntity, true)
                } else {
                    // Loading worked but produced no dialog, which is reported as -3 to tell it
                    // apart from a failed load (-4).
                    onFail(serviceEntity, -3, "未获取到配置活动")
                }
            }

            override fun onLoadFailed(errorCode: Int, message: String?) {
                // The loader's own errorCode and message are not passed on, so the caller sees -4
                // in every such case.
                onFail(serviceEntity, -4, "获取配置活动失败")
            }

        }, "")
    }

    @SparrowMethod(value = "showDialog")
    fun showDialog(serviceEntity: ServiceEntity) {
        val orderGuid = serviceEntity.params[ORDER_GUID_KEY] as String?
        if (orderGuid.isNullOrEmpty()) {
            onFail(serviceEntity, -1, "订单ID不能为空")
            return
        }

        val dialog = dialogs[orderGuid]
        if (dialog != null) {
            dialog.show()
            onSuccess(serviceEntity, true)
        } else {
            onFail(serviceEntity, -5, "请先调用loadDialog方法获取弹窗信息")
        }
    }

    @SparrowMethod(value = "closeDialog")
    fun closeDialog(serviceEntity: ServiceEntity) {
        val orderGuid = serviceEntity.params[ORDER_GUID_KEY] as String?
        if (orderGuid.isNullOrEmpty()) {
            onFail(serviceEntity, -1, "订单ID不能为空")
            return
        }

        val dialog = dialogs[orderGuid]
        if (dialog != null) {
            // hide keeps the dialog in the cache, so a later showDialog can display it again.
            dialog.hide()
            onSuccess(serviceEntity, true)
        } else {
            onFail(serviceEntity, -5, "请先调用loadDialog方法获取弹窗信息")
        }
    }

    @SparrowMethod(value = "disposeDialog")
    fun disposeDialog(serviceEntity: ServiceEntity) {
        val orderGuid = serviceEntity.params[ORDER_GUID_KEY] as String?
        if (orderGuid.isNullOrEmpty()) {
            onFail(serviceEntity, -1, "订单ID不能为空")
            return
        }

        val dialog = dialogs[orderGuid]
        if (dialog != null) {
            dialog.dismiss()
            // Once the entry is removed, show, close and dispose for this GUID fail with -5 until
            // loadDialog runs again.
            dialogs.remove(orderGuid)
            onSuccess(serviceEntity, true)
        } else {
            onFail(serviceEntity, -5, "请先调用loadDialog方法获取弹窗信息")
        }
    }
}
