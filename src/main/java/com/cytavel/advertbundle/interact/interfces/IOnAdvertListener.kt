/*
 * Told of an advert failure, with a code and message, or of a dialog adapter that is ready.
 */
package com.cytavel.advertbundle.interact.interfces

/**
 * 广告监听
 */
interface IOnAdvertListener {
    fun onError(code: Int, msg: String)
    fun onAdvertReady(advert: IAdvertDialogAdapter)
}
