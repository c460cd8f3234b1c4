/*
 * Fans change and error callbacks out to the observers registered through
 * android.database.Observable, holding its list lock during each pass.
 */
package com.cytavel.versionupdate.module.downloader.plug.adapter

import android.database.Observable

class DataObservable : Observable<IObserver>() {
    fun notifyChanged() {
        synchronized(mObservers) {
            // Reverse order lets an observer unregister itself without skipping the others.
            for (i in mObservers.indices.reversed()) {
                mObservers[i].onChanged()
            }
        }
    }

    fun notifyException(e: Exception) {
        synchronized(mObservers) {
            for (i in mObservers.indices.reversed()) {
                mObservers[i].onException(e)
            }
        }
    }
}
