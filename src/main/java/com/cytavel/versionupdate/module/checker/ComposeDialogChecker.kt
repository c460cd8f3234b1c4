/*
 * Runs the update check through the home dialog queue instead of a network request. checkVersion
 * stores the update proxy and registers this object under two dialog keys; intercept then receives
 * a payload and a callback. intercept turns the payload into UpdateInfo and reports the result to
 * the configured check listener. It then either hands a found version to the proxy or aborts the
 * home dialog. checkVersion has to run before intercept, otherwise updateProxy is still null and
 * no prompt is shown.
 */
package com.cytavel.versionupdate.module.checker

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.routerprotocol.service.homepage.homedialog.HomeDialog
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.module.manager.IUpdate
import com.cytavel.versionupdate.module.manager.UpdateManager
import com.cytavel.versionupdate.module.prompter.BaseUpdatePrompter
import com.cytavel.versionupdate.module.prompter.IPrompterShowCallback
import com.cytavel.versionupdate.record.GraynessRecord
import com.cytavel.versionupdate.utils.UpdateUtils

class ComposeDialogChecker : IHomeDialogHandler, IUpdateChecker, IPrompterShowCallback {

    companion object {
        private const val VERSION_UPDATE_DIALOG_KEY = "selectiveUpdate"
        private const val VERSION_FORCE_UPDATE_DIALOG_KEY = "forceUpdate"
    }

    /**
     * This is the latest callback from intercept. onShow, onDisappear, onAbort and the no-update
     * path all report through it.
     */
    var callback: IHomeDialogCallback? = null
    private var updateProxy: IUpdate? = null


    override fun onDisappear() {
        callback?.onDismissed()
    }


    override fun onShow() {
        callback?.onShowing()
    }

    override fun checkVersion(params: MutableMap<String, Any>?, updateProxy: IUpdate) {
        this.updateProxy = updateProxy
        HomeDialog.registerHandler(VERSION_UPDATE_DIALOG_KEY, this)
        HomeDialog.registerHandler(VERSION_FORCE_UPDATE_DIALOG_KEY, this)
    }

    override fun intercept(context: Context, data: Any?, callback: IHomeDialogCallback) {
        this.callback = callback
        val gson = Gson()
        var updateInfo:UpdateInfo? = null
        try {
            if (data != null) {
                // Serializing and then parsing turns any payload type, such as a map, into
                // UpdateInfo. If conversion fails, updateInfo stays null.
                val payStr = gson.toJson(data)
                updateInfo = gson.fromJson(payStr, object : TypeToken<UpdateInfo>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null payload and a failed conversion both end here: error code 2000 is reported and
        // the home dialog is aborted.
        if (updateInfo == null) {
            handleError(null)
            callback.onHomeDialogAbort("数据为空")
        } else {
            handleSuccess(updateInfo, this.updateProxy)
        }
    }


    private fun handleError(msg: String?) {
        onAfterCheck(false)
        UpdateUtils.onUpdateError(2000, msg)
    }

    private fun handleSuccess(updateInfo: UpdateInfo, updateProxy: IUpdate?) {
        onAfterCheck(updateInfo.isHasUpdate)
        // The test id is saved whether or not an update exists.
        GraynessRecord.saveTestId(InitDataHolder.context, updateInfo)
        if (updateProxy != null) {
            // Prompter show and dismiss events reach this class only when the proxy is an
            // UpdateManager whose prompter is a BaseUpdatePrompter.
            if (updateProxy is UpdateManager) {
                (updateProxy.mIUpdatePrompter as? BaseUpdatePrompter)?.showCallback = this
            }
            if (updateInfo.isHasUpdate) {
                //发现新版本 打开升级提示窗
                updateProxy.findNewVersion(updateInfo, updateProxy)
            } else {
                // Only the no-update case aborts here; when a version is found, the prompter
                // callbacks report to the home dialog.
                updateProxy.noNewVersion(null, updateInfo)
                callback?.onHomeDialogAbort("没有新版本isHasUpdate为false")
            }
        }
    }

    override fun onAbort() {
        callback?.onHomeDialogAbort("防疲劳或取消")
    }

    override fun onBeforeCheck() {
        InitDataHolder.appConfig.onCheckUpdateListener?.onBeforeCheck()
    }

    override fun onAfterCheck(hasUpdate: Boolean) {
        InitDataHolder.appConfig.onCheckUpdateListener?.onAfterCheck(hasUpdate)
    }

}
