package com.cytavel.atlas.application.task

import android.app.Activity
import android.content.Context
import com.cytavel.advertbundle.Advert
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.startup.task.Task

/**
 * Starts the ad SDK (splash, banner and reward ads) for envTag. Ads are served only once the
 * privacy policy is agreed; quitting the app from the home screen drops the cached ad data.
 */
class AdvertTask(private val envTag: String) : Task() {

    override fun run() {
        Advert.init(mContext, envTag, object : Advert.AdvertInterface {
            override fun isEnabled(): Boolean = PrivacyUtils.isPrivacyAgreed(mContext)

            override fun onAppExit(context: Context) {
                Advert.clearAdData(mContext)
            }

            override fun getActivityClass(): Class<out Activity> = PortalActivity::class.java
        })
    }

    override fun dependsOn() = listOf(NetTask::class.java)
}
