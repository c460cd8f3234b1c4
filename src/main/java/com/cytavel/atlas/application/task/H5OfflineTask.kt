package com.cytavel.atlas.application.task

import com.cytavel.h5offline.HBOffline
import com.cytavel.h5offline.OfflineConfig
import com.cytavel.h5offline.track.TrackUtils
import com.cytavel.startup.task.Task

/**
 * Starts the H5 offline packages: releases the bundled ones, syncs with the server list of envTag
 * and reports package events to UBT.
 */
class H5OfflineTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val config = OfflineConfig.Builder()
            .setAppId(SYSTEM_CODE)
            .setEnv(offlineEnv(envTag))
            .setDebug(!isRelease)
            .setEventTracker { event, status, map ->
                val info = HashMap(map ?: hashMapOf())
                info["status"] = status ?: ""
                TrackUtils.trackEvent(event, info, "platform")
            }
            .build()
        HBOffline.init(mContext, config)
    }

    override fun dependsOn() = listOf(NetTask::class.java)

    companion object {
        private const val SYSTEM_CODE = "Mi2"

        fun offlineEnv(envTag: String?): OfflineConfig.Env = when (envTag?.lowercase()) {
            "dev" -> OfflineConfig.Env.DEV
            "fat" -> OfflineConfig.Env.FAT
            "uat", "vuat" -> OfflineConfig.Env.UAT
            "pt" -> OfflineConfig.Env.PT
            else -> OfflineConfig.Env.PRO
        }
    }
}
