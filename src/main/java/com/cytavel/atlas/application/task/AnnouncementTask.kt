/*
 * Starts the scrolling announcement module. It passes a loop interval taken from remote config, a
 * Retrofit client for the platform API, and a handler that opens a notice's URL through the
 * router.
 */
package com.cytavel.atlas.application.task

import android.app.Application

import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.library.announcement.AnnouncementManager
import com.cytavel.library.announcement.GlobalConfiguration
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.router.HelloRouter
import com.cytavel.startup.task.Task
import com.cytavel.startup.v2.task.TaskManager

/**
 * 滚动公告任务
 */
class AnnouncementTask(val context: Application) : Task() {

    override fun run() {
        // The default is 3000; a configured value is used only if it parses as a long of at least
        // 3000, so "5000" gives 5000, while "1000" or "abc" keep 3000.
        var loopTime = 3000L

        val time: String? = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("announcement_loop_time", "3000")
        if(!time.isNullOrEmpty()) {
            try {
                val ms = time.toLong()
                if (ms >= 3000) {
                    loopTime = ms
                }
            } catch (e: Exception) {

            }
        }
        // The announcement views fetch their notices through the platform gateway and open a
        // notice's link through the router.
        val retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
            override fun url(): String = EnvironmentManger.getInstance().getApiUrl("platform")

            override fun onTestFailed() {
            }
        })
        // The click callback skips a null context or an empty URL instead of routing it.
        AnnouncementManager.init(context, GlobalConfiguration(retrofit, loopTime) { ctx, url ->
            if (ctx != null && !url.isNullOrEmpty()) {
                HelloRouter.open(ctx, url)
            }
        })
    }

    /**
     * NetTask is always a dependency; TangramInitTask is added only when the v2 task manager is
     * enabled, so the order differs between the two schedulers.
     */
    override fun dependsOn(): MutableList<Class<out Task>> = ArrayList<Class<out Task>>().apply {
        add(NetTask::class.java)
        if (TaskManager.getInstance().isV2Enable) {
            add(TangramInitTask::class.java)
        }
    }
}
