/*
 * Presenter behind the version-update dialog. It logs a page view when constructed. On
 * updateVersion it logs the click, requests the latest version info and starts an APK download if
 * the device SDK is high enough, then finishes the view.
 */
package com.cytavel.atlas.business.scheme.versioncontrol.presenter

import android.content.Context
import android.os.Build
import com.hello.pet.R
import com.cytavel.atlas.business.scheme.HostSchemeService
import com.cytavel.atlas.net.AppNetClient
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.networking.http.core.await
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.versionupdate.command.DownloadFileCommandImpl
import com.cytavel.userbundle.business.versionupdate.model.api.VersionCheckRequest
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult
import kotlinx.coroutines.launch

class SchemeVersionControlPresenterImpl(
    context: Context,
    val view: SchemeVersionControlPresenter.View
) : AbstractPresenter(context, view), SchemeVersionControlPresenter {

    init {
        UbtUtil.addPlatformPageView("APP_\u6d3b\u52a8\u89e6\u53d1_\u7248\u672c\u66f4\u65b0\u5f39\u7a97")
    }

    private fun downloadUpdate(data: VersionCheckResult) {
        // androidMinSdkVersion comes from the server response; for example, if it is 26 and the
        // device runs 24, only the low-version toast is shown.
        if (Build.VERSION.SDK_INT >= data.androidMinSdkVersion) {
            HMUIToast.toast(
                context,
                context.getString(R.string.version_update_new_version_downloading)
            )
            // The notification title is the app name plus the version, and the file name embeds
            // the version, so each version downloads to its own file name.
            val downloadFileCommand = DownloadFileCommandImpl(
                context.applicationContext,
                context.getString(R.string.app_name) + data.version,
                context.getString(R.string.user_str_msg_downloading),
                "Ridego__" + data.version + ".apk",
                data.url
            )
            downloadFileCommand.execute()
        } else {
            HMUIToast.toast(context, context.getString(R.string.version_update_low_version_tips))
        }
    }

    override fun updateVersion() {
        UbtUtil.addPlatformClickBtn(
            "APP_\u6d3b\u52a8\u89e6\u53d1_\u7248\u672c\u66f4\u65b0\u5f39\u7a97",
            "APP_\u6d3b\u52a8\u89e6\u53d1_\u7248\u672c\u66f4\u65b0\u5f39\u7a97_\u7acb\u5373\u66f4\u65b0",
            null
        )
        // Runs on the presenter's coroutine scope so the network call suspends instead of
        // blocking.
        coroutine.launch {
            val request = VersionCheckRequest().apply {
                appVersion = AppUtils.getVersionName(context)
                sourceId = AppUtils.getChannelOrVersion(context)
                systemCode = "Mi2"
            }
            val call =
                AppNetClient.getPlatformService(HostSchemeService::class.java)
                    .checkVersion(request)
            val response = call.await(this@SchemeVersionControlPresenterImpl)
            // A failed response skips the download and shows no message here.
            when {
                response.isSuccess -> {
                    downloadUpdate(response.data)
                }
            }
            // Reached whether or not the response succeeded, so the screen closes once the call
            // returns.
            view.finish()
        }
    }
}
