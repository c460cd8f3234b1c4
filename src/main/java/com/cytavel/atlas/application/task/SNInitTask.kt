package com.cytavel.atlas.application.task

import com.cytavel.gateway.EnvironmentManger
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.router.HelloRouter
import com.cytavel.startup.task.Task
import com.rentatix.sinan.engine.Config
import com.rentatix.sinan.engine.SNLinkStarter
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.nps.engine.network.NPSNetClient

/**
 * Sets up the compass (survey/NPS templates): its gateway client and how its links open.
 */
class SNInitTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val retrofit = Fetch.createRetrofit(object : NetworkingProvider() {
            override fun url(): String = EnvironmentManger.getInstance().getApiUrl("platform")

            override fun onTestFailed() {
            }

            override fun customCryptoConfig(): NetworkingProvider.CryptoConfig =
                NetworkingProvider.CryptoConfig().apply { isEnabled = isRelease }
        })
        val config = Config.builder()
            .setAppKey(SYSTEM_CODE)
            .setRetrofit(retrofit)
            // Templates are static JSON files under the platform's H5 host: <base><businessId>/<quesId>.json.
            .setTemplateBaseUrl(EnvironmentManger.getInstance().getH5Environment("platform").getApiUrl(TEMPLATE_PATH))
            .setLinkStarter(SNLinkStarter { ctx, url -> HelloRouter.open(ctx, url) })
            .build()
        SNTemplateManager.init4(config)
        NPSNetClient.init(config)
    }

    override fun dependsOn() = listOf(NetTask::class.java)

    companion object {
        private const val SYSTEM_CODE = "Mi2"
        private const val TEMPLATE_PATH = "sinan/template/"
    }
}
