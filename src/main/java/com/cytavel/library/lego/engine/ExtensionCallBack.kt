/*
 * Gives LegoCallback empty default bodies so a subclass overrides only the hooks it needs, and
 * adds three module-level hooks: one before composing, one after each module is added and one
 * after each is removed. Every hook is marked @CallSuper, so overrides must call the super method
 * even though it does nothing here.
 */
package com.cytavel.library.lego.engine

import androidx.annotation.CallSuper
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.protocol.IModule
import com.cytavel.library.lego.protocol.LegoDataSource

abstract class ExtensionCallBack : LegoCallback {

    @CallSuper
    override fun onStartComposeData() {
    }

    /**
     * 创建module之前回调扩展点, 使用时需考虑当前数据创建和相询问题
     * @param modules 待合并的modules
     */
    @CallSuper
    open fun beforeCompose(modules: List<ModuleEntity>? = null, legoDataSource: LegoDataSource) {
    }

    /**
     * 每个mudule创建之后, 通知回调一次.
     */
    @CallSuper
    open fun onModuleAdded(module: IModule) {
    }

    /**
     * mudule被数据集删除后, 通知回调一次.
     */
    @CallSuper
    open fun onModuleRemoved(module: IModule) {
    }

    @CallSuper
    override fun onFetchDataSuccess() {
    }

    @CallSuper
    override fun onFetchDataFailed(code: Int, msg: String?) {
    }

    @CallSuper
    override fun onPageVisible() {
    }

    @CallSuper
    override fun onDataDispatchFinish() {
    }
}
