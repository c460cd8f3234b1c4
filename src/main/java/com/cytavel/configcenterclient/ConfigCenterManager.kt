/*
 * Central entry point of the config client: init builds one shared instance whose constructor
 * opens the database repository, and configure then installs the logger and condition matchers and
 * asks the updater to fetch the client's modules. Until configure runs there is no updater, so
 * state checks report failure or false and updateModule does nothing. Listeners are dropped once
 * notified, while module accessors and the lazily built A/B and grey tweaks are cached per module
 * code.
 */
package com.cytavel.configcenterclient

import android.content.Context
import com.cytavel.configcenterclient.abtest.ABValueConditionMatcher
import com.cytavel.configcenterclient.abtest.AbTweaksImpl
import com.cytavel.configcenterclient.abtest.ConditionMatcher
import com.cytavel.configcenterclient.abtest.GreyTweaksImpl
import com.cytavel.configcenterclient.abtest.PercentConditionMatcher
import com.cytavel.configcenterclient.abtest.conditionMatcher.MultipleABValueConditionMatcher
import com.cytavel.configcenterclient.repository.db.DbConfigRepository
import com.cytavel.configcenterclient.repository.db.DbModuleConfigAccessor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class ConfigCenterManager(private val context: Context) {
    /**
     * Null until configure; every updater-based call depends on it.
     */
    private var configuration: Configuration? = null
    lateinit var repository: DbConfigRepository
    val initMessage: String = "ConfigCenterManager init,"
    private val conditionMatchers: ConcurrentMap<String, ConditionMatcher> = ConcurrentHashMap()
    private val moduleListeners: ConcurrentMap<String, MutableList<ModuleConfigListener>> = ConcurrentHashMap()
    private val moduleAccessors = mutableMapOf<String, ModuleConfigAccessor>()
    /**
     * Built on first use and bound to the abTest module's accessor; the grey tweaks likewise use
     * grayRelease.
     */
    private val abTweaks by lazy { AbTweaksImpl(context, "abTest", getModuleConfigAccessor("abTest")) }
    private val greyTweaks by lazy { GreyTweaksImpl(context, "grayRelease", getModuleConfigAccessor("grayRelease")) }

    init {
        initRepository()
    }

    companion object {
        const val TAG = "ConfigCenterManager"

        private var instance: ConfigCenterManager? = null
        private var enabled = true
        private val jsonConverter: JsonConverter = JsonConverterImpl()

        @JvmStatic
        fun noop() {

        }

        @JvmStatic
        fun buildGatewayUrl(proTag: String, envTag: String): String {
            // Production uses the bare host; any other environment prefixes its tag, so proTag
            // "pro" with envTag "uat" gives a host starting "uat-mobileconfig-gateway".
            val baseUrl = if (proTag != envTag) {
                "https://$envTag-mobileconfig-gateway.configcenter.example/api"
            } else {
                "https://mobileconfig-gateway.configcenter.example/api"
            }
            return baseUrl
        }

        @JvmStatic
        fun init(context: Context) {
            // Only the first call creates the instance; later calls keep it and ignore their
            // context until resetInstance clears it.
            if (instance == null) {
                synchronized(ConfigCenterManager::class.java) {
                    instance = ConfigCenterManager(context)
                }
            }
        }

        /**
         * 这个方法过时了，业务线不要自己去初始化
         * */
        @JvmStatic
        @Deprecated("这个方法过时了，业务线不要自己去初始化;")
        fun initWithConfig(context: Context, config: Configuration) {
            //不做任何事情了
        }

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            // Process-wide flag, read back by isEnabled.
            Companion.enabled = enabled
        }

        @JvmStatic
        fun isEnabled(): Boolean {
            return enabled
        }

        /** The A/B tweaks of the configured instance, for callers that reach them through the class. */
        fun getAbTweaks(): AbTweaks = getInstanceOrThrow().getAbTweaks()

        @JvmStatic
        fun getInstanceOrThrow(): ConfigCenterManager {
            return instance
                ?: throw RuntimeException("调用getInstance()方法之前必须调用init 方法初始化ConfigCenterManager")
        }

        fun resetInstance() {
            instance = null
        }

        fun getJsonConverter(): JsonConverter {
            return jsonConverter
        }
    }

    /**
     * Null until configure has stored a configuration; otherwise the updater obtained for that
     * configuration and this repository.
     */
    private fun getConfigUpdater(): DefaultConfigUpdater? {
        return configuration?.run {
            DefaultConfigUpdater.getOrCreate(this, repository)
        }
    }

    private fun initRepository() {
        repository = DbConfigRepository(context)
        repository.initDatabase()
    }

    fun getConditionMatcher(name: String): ConditionMatcher? {
        return conditionMatchers[name]
    }

    fun configure(configuration: Configuration) {
        this.configuration = configuration
        //传入log实例
        ConfigLogger.setLogger(configuration.logger)

        // Built-in matchers are registered first, so a configured matcher with the same
        // conditionType replaces one of them.
        val percentMatcher = PercentConditionMatcher()
        val extendMatcher = ABValueConditionMatcher()
        val multipleABValueConditionMatcher = MultipleABValueConditionMatcher()
        conditionMatchers[percentMatcher.conditionType] = percentMatcher
        conditionMatchers[extendMatcher.conditionType] = extendMatcher
        conditionMatchers[multipleABValueConditionMatcher.conditionType] = multipleABValueConditionMatcher

        configuration.conditionMatchers.forEach {
            conditionMatchers[it.conditionType] = it
        }

        val updater = getConfigUpdater() ?: throw NullPointerException()

        // Starts the update for every module listed in the client info.
        updater.updateModuleConfig(configuration.clientInfo.modules)
    }


    /**
     * 添加module的更新监听
     */
    fun addModuleListener(
        moduleCode: String,
        moduleConfigListener: ModuleConfigListener
    ) {
        // The list is created on the first listener for a module code.
        var listeners = moduleListeners[moduleCode]
        if (listeners == null) {
            listeners = mutableListOf()
            synchronized(moduleListeners) {
                moduleListeners[moduleCode] = listeners
            }
        }
        listeners?.add(moduleConfigListener)
        //检查配置更新状态，直接回调状态结果
        getConfigUpdater()?.run {
            when (getModuleState(moduleCode)) {
                ConfigUpdater.ModuleUpdateState.UPDATE_SUCCESS -> moduleConfigListener.onConfigChanged()
                ConfigUpdater.ModuleUpdateState.UPDATE_FAILED -> moduleConfigListener.onConfigFailed()
                else -> {
                }
            }
        } ?: moduleConfigListener.onConfigFailed()
    }

    fun notifyModuleListeners(moduleCode: String, success: Boolean) {
        // Each listener is removed before its callback, so it hears one result and must register
        // again for the next.
        moduleListeners[moduleCode]?.apply {
            // iterate over a snapshot, since listeners are removed while notifying
            toList().forEach { listener ->
                remove(listener)
                if (success) listener.onConfigChanged() else listener.onConfigFailed()
            }
        }
    }

    fun getModuleConfigAccessor(moduleCode: String): ModuleConfigAccessor {
        // Reads without the lock first; a miss builds a DbModuleConfigAccessor and caches it under
        // the lock.
        return moduleAccessors[moduleCode] ?: synchronized(moduleAccessors) {
            DbModuleConfigAccessor(moduleCode, repository).apply {
                moduleAccessors[moduleCode] = this
            }
        }
    }

    fun removeModuleListener(moduleCode: String, moduleConfigListener: ModuleConfigListener) {
        moduleListeners[moduleCode]?.apply {
            // Removes every registered entry equal to the given listener, iterating over a
            // snapshot.
            toList().forEach { listener -> if (listener == moduleConfigListener) remove(listener) }
        }
    }

    fun getAbTweaks(): AbTweaks {
        return abTweaks
    }

    fun getGreyTweaks(): GreyTweaks {
        return greyTweaks
    }

    /**
     * 检查配置更新状态
     */
    fun isModuleUpdated(moduleCode: String): Boolean {
        // False both before configure and for any state other than UPDATE_SUCCESS.
        return getConfigUpdater()?.let {
            it.getModuleState(moduleCode) == ConfigUpdater.ModuleUpdateState.UPDATE_SUCCESS
        } ?: false
    }

    /**
     * 更新某个module的配置
     */
    fun updateModule(moduleCode: String) {
        getConfigUpdater()?.updateModuleConfig(arrayOf(moduleCode))
    }

    fun clearAll() {
        // Empties every table of the config database.
        repository.configCenterDatabase.clearAllTables()
    }
}
