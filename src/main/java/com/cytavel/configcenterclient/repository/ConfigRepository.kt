package com.cytavel.configcenterclient.repository

import com.cytavel.configcenterclient.core.ModuleItem

/**
 * 远程配置的持久化仓库接口, 用来保存和获取原始配置，实验计算条件的数据也存在这里
 */
interface ConfigRepository {

    /**
     * 初始化数据源
     */
    fun initDatabase()

    /**
     * 获取配置原始值
     * params: moduleCode 模块编码
     *         configCode 实验编码
     */
    fun getConfig(moduleCode: String, configCode: String): String?

    /**
     * 获取缓存实验结果
     * params: moduleCode 模块编码
     *         configCode 实验编码
     *         configText 已AB分组已保存的对照试验条件
     *  return null 无该实验计算缓存
     */
    fun getCachedResult(moduleCode: String, configCode: String, configText: String): String?

    /**
     * 保存实验计算结果编码
     * params: moduleCode 模块编码
     *         configCode 实验编码
     *         md5 试验条件的md5
     *         tweakResult 实验计算结果编码
     */
    fun saveTweakCache(moduleCode: String, configCode: String, md5: String, tweakResult: String): Boolean

    /**
     * 获取模块配置的Map形式
     * params: moduleCode 模块编码
     */
    fun getModuleConfigs(moduleCode: String): MutableMap<String, String?>

    /**
     * Empties every table in the store, including cached experiment results, not only the raw
     * configs.
     */
    fun clearAll()

    /**
     * True when a config row exists for this module and key; the value itself is not read.
     */
    fun hasConfig(moduleCode: String, configCode: String) : Boolean

    /**
     * Callbacks for update; exactly one of them is called per update call.
     */
    interface UpdateListener {
        fun onUpdateSuccess()
        fun onUpdateFailure()
    }

    /**
     * 更新配置
     * params: moduleInfo 新配置
     *         updateListener 结果监听器
     */
    fun update(moduleInfo: ModuleItem, updateListener: UpdateListener)
}
