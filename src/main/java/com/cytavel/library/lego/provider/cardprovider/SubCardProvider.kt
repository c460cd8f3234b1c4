/*
 * Resolves an ISubCard by asking the initializer from getInitializer for the ISubCard service
 * keyed by the module's moduleKey, and getModule forwards to resolveSubCard.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.protocol.ISubCard

/**
 * 实现[IModuleProvider], 解析返回[ISubCard]
 */
open class SubCardProvider : IModuleProvider<ISubCard> {

    /**
     * 根据 [moduleEntity] 返回对应的 [ISubCard]
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ISubCard]
     */
    open fun resolveSubCard(moduleEntity: ModuleEntity?): ISubCard? {
        if (moduleEntity?.moduleKey == null) {
            return null
        }
        // A missing initializer or a key that reads null here also gives null, without any lookup.
        return getInitializer()?.getService(ISubCard::class.java, moduleEntity.moduleKey ?: return null)
    }

    override fun getModule(module: ModuleEntity?): ISubCard? {
        return resolveSubCard(module)
    }
}
