/*
 * Lets callers attach extra values by key, singly or from a nullable map.
 */
package com.cytavel.library.lego.engine.service

interface IDataProviderExtension {
    fun putExtra(key: String, value: Any?)
    fun putExtras(extras: Map<String, Any?>?)
}
