/*
 * Callbacks for a load's outcome: completion, an error code with an optional message, or a ready
 * insert. The nested open class supplies no-op defaults.
 */
package com.cytavel.magiccube.loader.insert

interface IWKInsertLoaderListener {
    fun onLoadFinished()
    fun onError(code: Int, message: String?)
    fun onInsertLoaded(wkInsert: IWKInsert)

    open class WKInsertLoaderListenerWrapper: IWKInsertLoaderListener {
        override fun onLoadFinished() {
        }

        override fun onError(code: Int, message: String?) {
        }

        override fun onInsertLoaded(wkInsert: IWKInsert) {
        }

    }
}
