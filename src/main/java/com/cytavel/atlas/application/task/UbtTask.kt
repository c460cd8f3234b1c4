package com.cytavel.atlas.application.task

import android.content.Context
import android.os.Build
import com.cytavel.atlas.environment.AppNewComponent
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.hiubt.BasicInfoProvider
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.IHiUBTConfiguration
import com.cytavel.startup.task.Task

/**
 * Starts user-behaviour tracking (HiUBT): records go to the UBT logging address of the app
 * environment, with debug logs outside release; each record carries the app, device and user
 * base info read when it is built. Events tracked earlier wait in HiUBT's queue until this runs.
 */
class UbtTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val context: Context = mContext
        val uploadUrl = AppNewComponent.getInstance().appEnvironment.defaultServerName
        HiUBT.getInstance().init(object : IHiUBTConfiguration {
            override fun getContext(): Context = context

            override fun getAppKey(): String = uploadUrl

            override fun isLogEnabled(): Boolean = !isRelease

            override fun getBasicInfoProvider(): BasicInfoProvider = BasicInfoProvider {
                hashMapOf(
                    "env" to envTag,
                    "platform" to "android",
                    "systemCode" to SYSTEM_CODE,
                    "appVersion" to (AppUtils.getVersionName(context) ?: ""),
                    "channel" to (AppUtils.getChannelOrVersion(context) ?: ""),
                    "clientId" to (ClientIdUtils.getClientId(context) ?: ""),
                    "userId" to (DBAccessor.getInstance().userAccessor.loginInfo ?: ""),
                    "osVersion" to Build.VERSION.RELEASE,
                    "model" to Build.MODEL
                )
            }
        })
    }

    // the uploader follows the process lifecycle, whose observers are added on the main thread
    override fun runOnMainThread() = true

    // The logging address comes from the app environment.
    override fun dependsOn(): List<Class<out Task>> = listOf(AppEnvironmentTask::class.java, DatabaseTask::class.java)

    companion object {
        private const val SYSTEM_CODE = "Mi2"
    }
}
