/*
 * Chains two ICard providers, asking primaryProvider first and the wrapped provider only when that
 * returns null.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.protocol.ICard

class PrimaryCardProvider(
    provider: IModuleProvider<ICard>,
    private val primaryProvider: IModuleProvider<ICard>
) : ModuleProviderDecorator<ICard>(provider) {

    /**
     * 根据 [moduleEntity] 先找主要的提供者 [primaryProvider] 获取 [ICard]
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ICard]
     */
    fun resolveCard(moduleEntity: ModuleEntity?): ICard? {
        // A null from primaryProvider, for example for an unknown moduleKey, falls through to
        // super.getModule, which reads the current provider field.
        return primaryProvider.getModule(moduleEntity) ?: super.getModule(moduleEntity)
    }

    override fun getModule(module: ModuleEntity?): ICard? {
        return resolveCard(module)
    }
}
