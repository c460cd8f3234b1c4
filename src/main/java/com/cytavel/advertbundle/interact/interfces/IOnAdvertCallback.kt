/*
 * Receives the outcome of an advert request: an error code and message, or a ready dialog adapter.
 * The open wrapper has empty bodies, so callers override only what they need.
 */
package com.cytavel.advertbundle.interact.interfces

interface IOnAdvertCallback {
    fun onError(code: Int, msg: String)
    fun onSuccess(advert: IAdvertDialogAdapter)

    open class OnAdvertCallbackWrapper : IOnAdvertCallback {
        override fun onError(code: Int, msg: String) {

        }

        override fun onSuccess(advert: IAdvertDialogAdapter) {

        }

    }
}
