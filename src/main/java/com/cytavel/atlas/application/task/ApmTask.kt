package com.cytavel.atlas.application.task

import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.config.APMConfig
import com.cytavel.atlas.business.portal.PortalActivity
import com.cytavel.startup.task.Task

/**
 * Starts the APM (crash, ANR, start-up and page-load monitoring) for envTag; it only monitors once
 * the privacy policy is agreed.
 */
class ApmTask(private val envTag: String) : Task() {

    override fun run() {
        val config = APMConfig.Builder.newBuilder()
            .envTag(envTag)
            .splashActivity(PortalActivity::class.java.name)
            .build()
        HuskyAPM.initialize(mContext, config)
    }
}
