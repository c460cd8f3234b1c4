/*
 * Receives exposure reports with the span in milliseconds, or 0.
 */
package com.cytavel.easy.expose

interface IExposureCallback {
    fun show(exposeTime: Int)
}
