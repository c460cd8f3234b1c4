/*
 * Base for provider wrappers: getModule forwards to the reassignable provider, which subclasses
 * chain with a second provider.
 */
package com.cytavel.library.lego.provider.cardprovider

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider

open class ModuleProviderDecorator<T>(var provider: IModuleProvider<T>): IModuleProvider<T> {
    override fun getModule(module: ModuleEntity?): T? {
        return provider.getModule(module)
    }
}
