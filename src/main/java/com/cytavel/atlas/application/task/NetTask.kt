package com.cytavel.atlas.application.task

import com.cytavel.atlas.config.GlobalConfig
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.configcenterclient.ClientInfo
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.configcenterclient.Configuration
import com.cytavel.corebundle.net.CKNetworkingHelper
import com.cytavel.corebundle.net.model.data.InitData
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.FetchManager
import com.cytavel.httpdns.CytaVelDns
import com.cytavel.networking.http.core.AuthInfoProvider
import com.cytavel.networking.http.core.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.utils.UserAgentUtils
import com.cytavel.startup.task.Task

/**
 * Sets up the HTTP gateway client (base URL of the platform environment, crypto in release,
 * verbose logs otherwise, the user's token and client id on every call) and the TCP long-link
 * client, then the config centre. Most tasks that talk to the server or read config depend on it.
 */
class NetTask(private val isRelease: Boolean, private val envTag: String) : Task() {

    override fun run() {
        val config = Config().apply {
            baseUrl = EnvironmentManger.getInstance().getEnvironment(PLATFORM).apiServerUrl
            verboseLogging = !isRelease
            encryptionEnabled = isRelease
            userAgent = UserAgentUtils.getUserAgent(mContext)
            // hosts are resolved through HTTP-DNS, answers kept in its cache
            dns = CytaVelDns(mContext)
            cacheEnabled = true
            authInfoProvider = object : AuthInfoProvider {
                override val token: String
                    get() = DBAccessor.getInstance().userAccessor.guid ?: ""
                override val userId: String
                    get() = DBAccessor.getInstance().userAccessor.loginInfo ?: ""
                override val deviceId: String
                    get() = ClientIdUtils.getClientId(mContext) ?: ""
            }
        }
        Fetch.init(mContext, config)

        val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
        val initData = InitData().apply {
            setHasEnableLog(!isRelease)
            setVersionName(packageInfo.versionName ?: "")
            setVersionCode(packageInfo.versionCode)
            setSystemCode(SYSTEM_CODE)
            setChannel(AppUtils.getChannelOrVersion(mContext))
            setRelease(isRelease)
            setTcpReceiverPermission(GlobalConfig.TCP_BROADCAST_PERMISSION)
        }
        CKNetworkingHelper.init2(mContext, initData)

        initConfigCenter(packageInfo.versionName ?: "")
    }

    /**
     * Starts the config centre: it reads the stored module configs at once and fetches the latest
     * ones of the modules the app reads from the config gateway of this environment. Every task
     * that reads ConfigCenterManager depends on this task.
     */
    private fun initConfigCenter(versionName: String) {
        ConfigCenterManager.init(mContext)
        val clientInfo = ClientInfo(
            SYSTEM_CODE,
            PLATFORM_CODE,
            versionName,
            ClientIdUtils.getClientId(mContext),
            CONFIG_MODULES
        )
        val configuration = Configuration(
            clientInfo,
            ConfigCenterManager.buildGatewayUrl(PRO_ENV, envTag),
            FetchManager.getInstance().getRetrofitForBizType(PLATFORM)
        )
        ConfigCenterManager.getInstanceOrThrow().configure(configuration)
    }

    override fun dependsOn() = listOf(AppEnvironmentTask::class.java, DatabaseTask::class.java)

    override fun needWait() = true

    companion object {
        private const val PLATFORM = "platform"
        private const val SYSTEM_CODE = "Mi2"
        private const val PLATFORM_CODE = "android"
        private const val PRO_ENV = "pro"

        /** The config modules that the app's code reads. */
        private val CONFIG_MODULES = arrayOf("Platform", "live", "pay", "hitch", "abTest", "grayRelease")
    }
}
