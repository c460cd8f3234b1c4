/*
 * Contract for a model that registers observers and broadcasts changes or exceptions to them.
 */
package com.cytavel.versionupdate.module.downloader.plug.adapter

interface IModelObservable {
    fun registerDataSetObserver(observer: IObserver)
    fun unregisterDataSetObserver(observer: IObserver)
    fun notifyDataChange()
    fun notifyException(e: Exception)
    fun unregisterAll()
}
