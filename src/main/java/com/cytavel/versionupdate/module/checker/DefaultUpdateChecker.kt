/*
 * Checks for updates with an asynchronous POST of the given params, then reports the outcome to
 * the app's check listener. On success it records the test id and passes the info to the proxy's
 * findNewVersion or noNewVersion. On error it reports update error 2000 with the throwable's
 * message, which may be null.
 */
package com.cytavel.versionupdate.module.checker

import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.module.httpservice.HttpUpdateService
import com.cytavel.versionupdate.module.httpservice.IHttpUpdateService
import com.cytavel.versionupdate.module.manager.IUpdate
import com.cytavel.versionupdate.record.GraynessRecord
import com.cytavel.versionupdate.utils.UpdateUtils

/**
 * 升级检测实现类
 */
class DefaultUpdateChecker : IUpdateChecker {

    /**
     * Created on the first checkVersion call and reused after that.
     */
    private val httpUpdateService: HttpUpdateService by lazy {
        HttpUpdateService()
    }

    override fun checkVersion(params: MutableMap<String, Any>?, updateProxy: IUpdate) {
        httpUpdateService.asyncPost(params, object : IHttpUpdateService.Callback {
            override fun onError(throwable: Throwable?) {
                onAfterCheck(false)
                UpdateUtils.onUpdateError(2000, throwable?.message)
            }

            // The test id is saved for both outcomes before the proxy is called.
            override fun onSuccess(updateInfo: UpdateInfo) {
                onAfterCheck(updateInfo.isHasUpdate)
                GraynessRecord.saveTestId(InitDataHolder.context, updateInfo)
                if (updateInfo.isHasUpdate) {
                    //发现新版本 打开升级提示窗
                    updateProxy.findNewVersion(updateInfo, updateProxy)
                } else {
                    updateProxy.noNewVersion(null, updateInfo)
                }
            }
        })
    }

    override fun onBeforeCheck() {
        InitDataHolder.appConfig.onCheckUpdateListener?.onBeforeCheck()
    }

    override fun onAfterCheck(hasUpdate: Boolean) {
        InitDataHolder.appConfig.onCheckUpdateListener?.onAfterCheck(hasUpdate)
    }

}
