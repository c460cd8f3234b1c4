/*
 * Keeps one shared updater that fetches newer module configuration from the server, writes it into
 * the database repository and tracks an update state for each module. updateModuleConfig marks the
 * requested modules UPDATING and builds a request from each module's stored appVersion and
 * dataVersion. loadLatestConfig then sends that request through a Retrofit service. Its callback
 * either passes each returned module to updateModuleConfigData, which writes it to the repository
 * on CoroutineSupport.scope, or marks the whole batch failed. Every state change goes into
 * moduleStates, and only the success and failure states are passed on to the ConfigCenterManager
 * listeners.
 */
package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.ConfigUpdater.ModuleUpdateState
import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.configcenterclient.repository.ConfigRepository
import com.cytavel.configcenterclient.repository.db.DbConfigRepository
import com.cytavel.networking.http.core.HiResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 默认的配置更新策略
 */
class DefaultConfigUpdater private constructor(
    val configuration: Configuration,
    val repository: DbConfigRepository
) : ConfigUpdater {
    companion object {
        /**
         * Volatile lets a thread that reads instance outside the lock see a fully built object.
         */
        @Volatile
        private var instance: DefaultConfigUpdater? = null

        /**
         * The arguments take effect only on the first call; later calls return the existing
         * instance and ignore them.
         */
        fun getOrCreate(configuration: Configuration, repository: DbConfigRepository) =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                instance ?: DefaultConfigUpdater(configuration, repository).also {
                    instance = it
                }
            }
    }

    /**
     * Latest state per module code. It is written from the request and repository callbacks, which
     * may run on different threads, and is read by getModuleState, so it is a concurrent map.
     */
    private val moduleStates: ConcurrentMap<String, ModuleUpdateState> = ConcurrentHashMap()

    override fun updateModuleConfig(moduleCodeArray: Array<String>) {
        // Modules stay UPDATING until onLoadSuccess or onLoadFailure records a later state for
        // them.
        recordModuleStates(moduleCodeArray, ModuleUpdateState.UPDATING)
        // 收集需要更新的模块的数据版本号
        val modules = repository.getAllModules()
        val baseModuleInfos = arrayListOf<ConfigUpdater.BaseModuleInfo>()
        val clientInfo = configuration.clientInfo
        for (moduleCode in moduleCodeArray) {
            // 优先使用仓库中该模块记录的app版本号，没有时使用当前客户端的版本号
            val tempModuleInfo: ModuleItem? = modules.find { it.moduleCode == moduleCode }
            // Example: a stored module with a null appVersion, or a module not in the repository,
            // gets clientInfo.appVersion; appVersion!! below throws if that is null too.
            var appVersion = tempModuleInfo?.appVersion
            if (tempModuleInfo == null || appVersion == null) {
                appVersion = clientInfo.appVersion
            }
            // A module not yet in the repository is sent with dataVersion 0.
            baseModuleInfos.add(
                ConfigUpdater.BaseModuleInfo(moduleCode, appVersion!!, tempModuleInfo?.dataVersion ?: 0)
            )
        }
        // 加载最新的配置数据
        val requestModel =
            ConfigUpdater.RequestModel(
                clientInfo.appCode,
                clientInfo.platformCode,
                clientInfo.appVersion,
                clientInfo._uuid,
                baseModuleInfos
            )

        loadLatestConfig(configuration.configUrl, requestModel, object :
            ConfigUpdater.ConfigUpdateListener {
            override fun onLoadSuccess(map: Map<String, ModuleItem>?) {
                if (map != null) {
                    map.forEach { (moduleCode: String, moduleItem: ModuleItem?) ->
                        moduleItem?.let {
                            // 获取到最新的配置数据更新仓库
                            updateModuleConfigData(moduleCode, it, clientInfo,
                                object : ConfigRepository.UpdateListener {
                                    override fun onUpdateSuccess() {
                                        if (ConfigLogger.isDebug()) {
                                            ConfigLogger.info("ConfigCenterManager", "模块${moduleCode}" + " 成功获取最新配置数据，=》仓库同步成功")
                                        }
                                        // moduleItem.moduleCode equals moduleCode here, because
                                        // updateModuleConfigData sets it from the map key before
                                        // updating the repository.
                                        recordModuleState(moduleItem.moduleCode, ModuleUpdateState.UPDATE_SUCCESS)
                                    }

                                    override fun onUpdateFailure() {
                                        // UN_UPDATED is not forwarded by notifyConfigCenter, so a
                                        // failed repository write reaches no module listener.
                                        recordModuleState(moduleItem.moduleCode, ModuleUpdateState.UN_UPDATED)
                                        ConfigLogger.warn(
                                            "ConfigCenterManager",
                                            "模块${moduleCode}" + "成功获取最新配置数据 =》仓库同步失败"
                                        )
                                    }
                                })
                        }
                    }
                }
                // 本次请求到最新的模块数据有可能为null或者没有全部返回，那么可以认为这这些模块已经更新到最新版本
                val requestLatestModuleCodes = mutableSetOf<String>()
                // Example: if A, B and C are requested and the map holds only A, then B and C are
                // marked UPDATE_SUCCESS right away, while A waits for its repository callback. A
                // null map marks all three.
                for (moduleInfo in requestModel.modules) {
                    requestLatestModuleCodes.add(moduleInfo.moduleCode)
                }

                // Removing a returned key that was never requested has no effect.
                map?.forEach { (moduleCode: String) ->
                    requestLatestModuleCodes.remove(moduleCode)
                }

                for (latestModuleCode in requestLatestModuleCodes) {
                    recordModuleState(latestModuleCode, ModuleUpdateState.UPDATE_SUCCESS)
                }
            }


            override fun onLoadFailure(throwable: Throwable?) {
                if (ConfigLogger.isDebug()) {
                    ConfigLogger.info("ConfigCenterManager", "模块配置加载失败")
                    throwable?.printStackTrace()
                }
                // Every requested module is marked failed, whatever its state was before.
                recordModuleStates(moduleCodeArray, ModuleUpdateState.UPDATE_FAILED)
            }

        })
    }


    /**
     * A module with no recorded state reads as UN_UPDATED.
     */
    fun getModuleState(moduleCode: String) =
        if (moduleStates[moduleCode] == null) {
            ModuleUpdateState.UN_UPDATED
        } else {
            moduleStates[moduleCode]!!
        }

    fun updateModule(moduleCode: String) {
        updateModuleConfig(arrayOf(moduleCode))
    }


    private fun recordModuleState(moduleCode: String, moduleUpdateState: ModuleUpdateState) {
        moduleStates[moduleCode] = moduleUpdateState
        notifyConfigCenter(moduleCode, moduleUpdateState)
    }

    private fun recordModuleStates(moduleCodeArray: Array<String>, moduleUpdateState: ModuleUpdateState) {
        moduleCodeArray.forEach {
            moduleStates[it] = moduleUpdateState
            notifyConfigCenter(it, moduleUpdateState)
        }
    }

    /**
     * Only UPDATE_FAILED and UPDATE_SUCCESS call ConfigCenterManager.getInstanceOrThrow(), so
     * ConfigCenterManager is needed only when a load or write finishes.
     */
    private fun notifyConfigCenter(moduleCode: String, moduleUpdateState: ModuleUpdateState) {
        when (moduleUpdateState) {
            ModuleUpdateState.UN_UPDATED -> {
            }
            ModuleUpdateState.UPDATING -> {
            }
            ModuleUpdateState.UPDATE_FAILED -> ConfigCenterManager.getInstanceOrThrow().notifyModuleListeners(moduleCode, false)
            ModuleUpdateState.UPDATE_SUCCESS -> ConfigCenterManager.getInstanceOrThrow().notifyModuleListeners(moduleCode, true)
        }
    }


    /**
     * 请求最新的模块数据
     */
    private fun loadLatestConfig(
        url: String,
        requestModel: ConfigUpdater.RequestModel,
        configUpdateListener: ConfigUpdater.ConfigUpdateListener
    ) {

        // The coroutine only builds the service and queues the call; enqueue returns at once, so
        // the log at the end runs before any response arrives.
        GlobalScope.launch(Dispatchers.IO) {
            // The request goes to configuration.configUrl; the url parameter is used only in the
            // debug log.
            configuration.retrofit.create(ConfigFetchService::class.java)
                .fetchConfig(configuration.configUrl, requestModel)
                .enqueue(object : Callback<HiResponse<MutableMap<String, ModuleItem>?>> {
                    override fun onFailure(call: Call<HiResponse<MutableMap<String, ModuleItem>?>>, t: Throwable) {
                        if (ConfigLogger.isDebug()) {
                            ConfigLogger.error(message = "更新失败 ，exception is =>" + t.localizedMessage)
                        }
                        configUpdateListener.onLoadFailure(t)
                    }

                    override fun onResponse(call: Call<HiResponse<MutableMap<String, ModuleItem>?>>, response: Response<HiResponse<MutableMap<String, ModuleItem>?>>) {
                        // Failure comes from a non-2xx HTTP status, a null body or a nonzero code.
                        // Only code 0 reaches onLoadSuccess.
                        if (response.isSuccessful) {
                            val hiResponse = response.body()
                            if (hiResponse == null) {
                                configUpdateListener.onLoadFailure(IllegalStateException("更新失败 ，服务端返回了空结果"))
                            } else {
                                if (hiResponse.code == 0) {
                                    val data = hiResponse.data
                                    // When code is 0 but data is null, onLoadSuccess receives null,
                                    // so the requested modules are treated as already up to date.
                                    configUpdateListener.onLoadSuccess(data)

                                } else {
                                    configUpdateListener.onLoadFailure(IllegalStateException("更新失败," + "服务端返回的结果为 $hiResponse"))
                                }

                            }
                        } else {
                            if (ConfigLogger.isDebug()) {
                                ConfigLogger.error(message = "更新失败 ，response is =>" + response.code())
                            }
                            // A null throwable means onLoadFailure prints no stack trace for an
                            // HTTP error status.
                            configUpdateListener.onLoadFailure(null)
                        }
                    }
                })

            if (ConfigLogger.isDebug()) {
                ConfigLogger.info(message = "开始获取模块配置数据，url为 =>$url 请求体为 => $requestModel")
            }

        }
    }


    /**
     * 在仓库中更新模块数据
     */
    private fun updateModuleConfigData(moduleCode: String, moduleItem: ModuleItem, clientInfo: ClientInfo, listener: ConfigRepository.UpdateListener) {
        CoroutineSupport.scope.launch {
            // The map key overrides any moduleCode from the server, and appVersion becomes the
            // current client version, which the next request at the top of updateModuleConfig will
            // read.
            moduleItem.moduleCode = moduleCode
            moduleItem.appVersion = clientInfo.appVersion
            repository.update(moduleItem, listener)
        }
    }
}
