/*
 * Chains two ISubCard providers so that otherProvider wins over the wrapped provider for any
 * module it can resolve.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.protocol.ISubCard

class PrimarySubCardProvider(
    provider: IModuleProvider<ISubCard>,
    private val otherProvider: IModuleProvider<ISubCard>
) : ModuleProviderDecorator<ISubCard>(provider) {

    /**
     * 根据 [moduleEntity] 先找主要的提供者 [otherProvider] 获取 [ISubCard]
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ISubCard]
     */
    fun resolveSubCard(moduleEntity: ModuleEntity?): ISubCard? {
        // Only a null from otherProvider reaches super.getModule; a non-null result means the
        // wrapped provider is never called.
        return otherProvider.getModule(moduleEntity) ?: super.getModule(moduleEntity)
    }

    override fun getModule(module: ModuleEntity?): ISubCard? {
        return resolveSubCard(module)
    }
}
