/*
 * Contract for adding modules and rebuilding them from module entities and a data source.
 * Completion is reported through a Boolean callback, and one overload also takes an auto-load-more
 * flag that defaults to true.
 */
package com.cytavel.library.lego.core

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.protocol.IModule
import com.cytavel.library.lego.protocol.LegoDataSource

/**
 * 模块管理
 */
interface IModuleManager<T : IModule> {

    fun addModule(module: T)

    fun updateModules(cardList: List<ModuleEntity>, source: LegoDataSource, finish: (Boolean) -> Unit)

    fun updateModules(cardList: List<ModuleEntity>, source: LegoDataSource, canAutoLoadMore: Boolean = true, finish: (Boolean) -> Unit)
}
