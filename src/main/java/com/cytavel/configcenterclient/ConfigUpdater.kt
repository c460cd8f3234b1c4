package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.core.ModuleItem

/**
 * 配置更新策略
 */
interface ConfigUpdater {

    /**
     * 拉取并入库指定模块的最新配置
     */
    fun updateModuleConfig(moduleCodeArray: Array<String>)

    enum class ModuleUpdateState {
        UN_UPDATED,
        UPDATING,
        UPDATE_SUCCESS,
        UPDATE_FAILED
    }

    /**
     * 请求中单个模块的本地版本信息
     */
    data class BaseModuleInfo(
        val moduleCode: String,
        val appVersion: String,
        val dataVersion: Int
    )

    data class RequestModel(
        val appCode: String,
        val platformCode: String,
        val appVersion: String,
        val uuid: String?,
        val modules: List<BaseModuleInfo>
    )

    interface ConfigUpdateListener {
        fun onLoadSuccess(map: Map<String, ModuleItem>?)
        fun onLoadFailure(throwable: Throwable?)
    }
}
