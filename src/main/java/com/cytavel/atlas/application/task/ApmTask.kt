package com.cytavel.atlas.application.task

import android.content.Context
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.config.APMConfig
import com.cytavel.apm.matrix.provide.DefaultInfoProvider
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.startup.task.Task
import com.hello.pet.R

/**
 * Starts the APM (crash, ANR, start-up and page-load monitoring) for envTag; it only monitors once
 * the privacy policy is agreed.
 */
class ApmTask(private val envTag: String) : Task() {

    override fun run() {
        val config = APMConfig.Builder.newBuilder()
            .envTag(envTag)
            .splashActivity(PortalActivity::class.java.name)
            .enableCrash(true)
            .enableAnr(true)
            .enableStartup(true)
            .enablePageLoad(true)
            .infoProvider(AppInfoProvider(mContext))
            .build()
        HuskyAPM.initialize(mContext, config)
    }

    // the log uploader follows the process lifecycle, whose observers are added on the main thread
    override fun runOnMainThread() = true

    // its switches are read from the config centre
    override fun dependsOn(): List<Class<out Task>> = listOf(NetTask::class.java)
}

/**
 * What each APM record carries about the app: the user and device as the default provider has them,
 * the last known place (as the update check reads it), the channel and the build code.
 */
private class AppInfoProvider(private val context: Context) : DefaultInfoProvider() {
    override fun adCode(): String = LocationManager.getInstance().adCode
    override fun cityCode(): String = LocationManager.getInstance().cityCode
    override fun cityName(): String = LocationManager.getInstance().city
    override fun channelId(): String? = AppUtils.getChannelOrVersion(context)
    override fun buildCode(): String = context.getString(R.string.build_code)
}
