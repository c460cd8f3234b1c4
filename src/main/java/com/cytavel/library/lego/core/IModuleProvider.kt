/*
 * Resolves a possibly null module entity to a module, or to null.
 */
package com.cytavel.library.lego.core

import com.cytavel.library.lego.api.model.ModuleEntity

interface IModuleProvider<T> {

    fun getModule(module: ModuleEntity?): T?
}
