/*
 * Preloads a falling red-packet operation dialog through AdvertAgent for logged-in users and shows
 * it when the host allows. The result is reported through IHomeDialogCallback. intercept calls
 * requestData, whose load callback either aborts, shows the dialog, or reloads. A reload happens
 * when onNewDataArrived has set newDataArrive during the load.
 */
package com.cytavel.advertbundle.ads.homepage

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.cytavel.advertbundle.AdvertAgent
import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.routerprotocol.service.homepage.homedialog.IDialogContainerListener
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler

class HomeRedPackageDialogHandler : IDialogContainerListener, IHomeDialogHandler {

    /**
     * Built once per handler on first use and reused for every preload.
     */
    private val ubtPage by lazy {
        UbtPage("app_home_new", "platform", "")
    }

    @Volatile
    private var newDataArrive = false
    internal fun requestData(context: Context, callback: IHomeDialogCallback) {
        Logger.debugTagged("homedialog", "1. red Package load.... ${isLogin()}")
        // Login here means a non-empty stored token. Without one, the flow aborts before any
        // request is made.
        if (!isLogin()) {
            callback.onHomeDialogAbort("")
            return
        }

        val param = Bundle()
        // Every request sends visit set to 1 in the parameter bundle.
        param.putString("visit", "1")
        Logger.debugTagged("homedialog", "2. red Package request.... $param")

        AdvertAgent.preloadDialog(context, AdvertDialogTypeEnum.FALL_RED_PACKET_DIALOG, ubtPage, param, object : LoadDialogCallBack {
            override fun onLoadFailed(errorCode: Int, message: String?) {
                callback.onHomeDialogAbort("")
            }

            override fun onLoadSuccess(operationDialog: OperationDialog) {
                val dialog = operationDialog.dialog
                // A successful load can still lack a dialog. That case aborts with its own reason.
                if (dialog == null) {
                    callback.onHomeDialogAbort("无法创建弹窗")
                } else {
                    // Newer data during the load discards this dialog, clears the flag, and
                    // repeats the whole request, including the login check.
                    if (newDataArrive) {
                        newDataArrive = false
                        requestData(context, callback)
                    } else {
                        if (callback.shouldInterrupt()) {
                            // The dismiss listener is attached after show(). Every dismissal
                            // reports onDismissed.
                            dialog.show(context)
                            dialog.setOnDismissListener { callback.onDismissed() }
                            callback.onShowing()
                        } else {
                            callback.onHomeDialogAbort("")
                        }
                    }
                }
            }
        }, 99)
    }

    override fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback) {
        requestData(context, callback)
    }

    override fun onNewDataArrived() {
        newDataArrive = true
    }

    override fun onPageHide() {

    }

    override fun onDestroy() {

    }

    /**
     * Reads the token from the user accessor on each call, so login state is checked fresh on
     * every request.
     */
    protected fun isLogin(): Boolean {
        val service = DBAccessor.getInstance().userAccessor
        return !TextUtils.isEmpty(service.getToken())
    }
}
