/*
 * Chains two ISubCard providers, asking the wrapped provider first and falling back to
 * tailProvider.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.protocol.ISubCard

class TailSubCardProvider(
    provider: IModuleProvider<ISubCard>,
    private val tailProvider: IModuleProvider<ISubCard>
) : ModuleProviderDecorator<ISubCard>(provider) {

    /**
     * 根据 [moduleEntity] 先找主要的提供者 [provider] 无法找到时，使用 [tailProvider] 再次尝试找到
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ISubCard]
     */
    fun resolveSubCard(moduleEntity: ModuleEntity?): ISubCard? {
        // If the wrapped provider returns null for a module, the same entity is passed unchanged
        // to tailProvider and its result, possibly null, is returned.
        return super.getModule(moduleEntity) ?: tailProvider.getModule(moduleEntity)
    }

    override fun getModule(module: ModuleEntity?): ISubCard? {
        return resolveSubCard(module)
    }
}
