package com.cytavel.library.lego.core

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.engine.ExtensionCallBack
import com.cytavel.library.lego.protocol.ActionEvent
import com.cytavel.library.lego.protocol.ILifeCircleListener
import com.cytavel.library.lego.protocol.IModule
import com.cytavel.library.lego.protocol.LegoDataSource

/**
 * 模块管理基类：按服务端下发的顺序持有模块（key -> module），由 moduleProvider 创建新模块，
 * 分发数据、页面生命周期和事件。
 */
abstract class ModuleManager<T : IModule>(
    val recyclerView: LegoRecyclerView,
    private val moduleProvider: IModuleProvider<T>
) : IModuleManager<T> {

    /**
     * 模块，按当前展示顺序
     */
    val moduleMap = LinkedHashMap<String, T>()

    open val eventData: MutableLiveData<ActionEvent> = MutableLiveData()

    /**
     * 下一个加入的模块拿到的 id
     */
    open var priority = 0

    var fragment: Fragment? = null

    var extensionCallBack: ExtensionCallBack? = null

    val lifeCircleListeners = ArrayList<ILifeCircleListener>()

    private val eventObservers = ArrayList<Observer<ActionEvent>>()

    private var destroyCallback: (() -> Unit)? = null

    val context: Context
        get() = recyclerView.context

    val moduleList: List<T>?
        get() = moduleMap.values.toList()

    val moduleCount: Int
        get() = moduleMap.size

    fun getModuleAt(index: Int): T? = moduleMap.values.elementAtOrNull(index)

    fun getLastModule(): T? = moduleMap.values.lastOrNull()

    fun findModuleById(id: Int): T? = moduleMap.values.firstOrNull { it.id == id }

    fun forEachModule(action: (Map.Entry<String, T>) -> Unit) {
        moduleMap.entries.toList().forEach(action)
    }

    fun addEventObserver(observer: Observer<ActionEvent>) {
        eventObservers.add(observer)
        eventData.observeForever(observer)
    }

    fun setDestroyCallback(callback: () -> Unit) {
        destroyCallback = callback
    }

    open fun removeModule(module: T) {
        moduleMap.remove(module.key)
        module.eventObserver?.let {
            eventObservers.remove(it)
            eventData.removeObserver(it)
        }
        module.lifeCircleListener?.let { lifeCircleListeners.remove(it) }
        module.onDetachPage()
        module.onDestroy()
        extensionCallBack?.onModuleRemoved(module)
    }

    override fun updateModules(cardList: List<ModuleEntity>, source: LegoDataSource, finish: (Boolean) -> Unit) {
        updateModules(cardList, source, true, finish)
    }

    /**
     * 新 key 的模块创建并加入，旧模块中不在列表里的移除，顺序按列表重排；每个模块收到自己的 moduleData。
     * finish 的参数表示模块的组成或顺序是否变化（需要重新设置适配器）。
     */
    override fun updateModules(
        cardList: List<ModuleEntity>,
        source: LegoDataSource,
        canAutoLoadMore: Boolean,
        finish: (Boolean) -> Unit
    ) {
        val oldKeys = moduleMap.keys.toList()
        val entities = LinkedHashMap<String, ModuleEntity>()
        cardList.forEach { entity ->
            val key = entity.moduleKey
            if (!key.isNullOrEmpty() && !entities.containsKey(key)) {
                entities[key] = entity
            }
        }
        oldKeys.filterNot { entities.containsKey(it) }.forEach { key ->
            moduleMap[key]?.let { removeModule(it) }
        }
        entities.forEach { (key, entity) ->
            if (moduleMap.containsKey(key)) return@forEach
            val module = moduleProvider.getModule(entity) ?: return@forEach
            module.key = key
            entity.pageKey?.let { module.pageKey = it }
            entity.dslUrl?.let { module.dslUrl = it }
            entity.uiVersion?.let { module.uiVersion = it }
            entity.needCache?.let { module.needCache = it }
            module.trackParam = entity.trackParam
            addModule(module)
        }
        val ordered = LinkedHashMap<String, T>()
        entities.keys.forEach { key -> moduleMap[key]?.let { ordered[key] = it } }
        val changed = ordered.keys.toList() != oldKeys
        moduleMap.clear()
        moduleMap.putAll(ordered)
        onModulesUpdated()
        moduleMap.forEach { (key, module) ->
            module.onDataRefresh(entities[key]?.moduleData, source)
            module.afterDataRefresh()
        }
        finish(changed)
    }

    /**
     * 模块列表变更之后
     */
    open fun onModulesUpdated() {
    }

    open fun onPageResume() {
        lifeCircleListeners.forEach { it.onResume() }
    }

    open fun onPagePause() {
        lifeCircleListeners.forEach { it.onPause() }
    }

    open fun onDestroy() {
        lifeCircleListeners.forEach { it.onStop() }
        moduleMap.values.toList().forEach {
            it.onDetachPage()
            it.onDestroy()
        }
        eventObservers.forEach { eventData.removeObserver(it) }
        eventObservers.clear()
        destroyCallback?.invoke()
    }
}
