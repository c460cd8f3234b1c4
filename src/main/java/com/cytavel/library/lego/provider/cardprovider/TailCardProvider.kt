/*
 * Chains two ICard providers in the opposite order to PrimaryCardProvider: the wrapped provider is
 * asked first and otherProvider is only the fallback.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.protocol.ICard

class TailCardProvider(
    provider: IModuleProvider<ICard>,
    private val otherProvider: IModuleProvider<ICard>
) : ModuleProviderDecorator<ICard>(provider) {

    /**
     * 根据 [moduleEntity] 先找主要的提供者 [provider] 无法找到时，使用 [otherProvider] 再次尝试找到
     *
     * @param moduleEntity 模块类
     * @return 获取到的 [ICard]
     */
    fun resolveCard(moduleEntity: ModuleEntity?): ICard? {
        // super.getModule reads the provider var, so reassigning it changes the first lookup;
        // otherProvider runs only on a null.
        return super.getModule(moduleEntity) ?: otherProvider.getModule(moduleEntity)
    }

    override fun getModule(module: ModuleEntity?): ICard? {
        return resolveCard(module)
    }
}
