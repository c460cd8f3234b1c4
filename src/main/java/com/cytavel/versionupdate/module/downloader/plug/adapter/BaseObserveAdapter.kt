package com.cytavel.versionupdate.module.downloader.plug.adapter

/**
 * A model that observers can watch: changes and failures go to every registered IObserver.
 */
open class BaseObserveAdapter : IModelObservable {

    private val observable = DataObservable()

    override fun registerDataSetObserver(observer: IObserver) {
        observable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: IObserver) {
        observable.unregisterObserver(observer)
    }

    override fun notifyDataChange() {
        observable.notifyChanged()
    }

    override fun notifyException(e: Exception) {
        observable.notifyException(e)
    }

    override fun unregisterAll() {
        observable.unregisterAll()
    }
}
