/*
 * Resolves an ICard by asking the initializer from getInitializer for the ICard service registered
 * under the module's moduleKey, and getModule simply forwards to resolveCard.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.protocol.ICard

/**
 * 实现[IModuleProvider], 解析返回[ICard]
 */
open class CardProvider : IModuleProvider<ICard> {

    /**
     * 根据 [moduleEntity] 返回对应的 [ICard]
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ICard]
     */
    open fun resolveCard(moduleEntity: ModuleEntity?): ICard? {
        if (moduleEntity?.moduleKey == null) {
            return null
        }
        // A missing initializer or a null key at this read also yields null.
        return getInitializer()?.getService(ICard::class.java, moduleEntity.moduleKey ?: return null)
    }

    override fun getModule(module: ModuleEntity?): ICard? {
        return resolveCard(module)
    }
}
