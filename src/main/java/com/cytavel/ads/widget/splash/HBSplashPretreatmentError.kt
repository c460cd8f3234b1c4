/*
 * Passes the error code and message to the optional wrapped callback, or does nothing when it is
 * null.
 */
package com.cytavel.ads.widget.splash

class HBSplashPretreatmentError(
    private val error: ((Int, String) -> Unit)?,
) :
    (Int, String) -> Unit {
    override fun invoke(errorCode: Int, msg: String) {
        error?.invoke(errorCode, msg)
    }
}
