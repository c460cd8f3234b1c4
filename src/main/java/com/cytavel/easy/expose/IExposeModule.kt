/*
 * Configuration contract for views that report their own exposure.
 */
package com.cytavel.easy.expose

interface IExposeModule {
    fun setExposureCallback(callback: IExposureCallback)
    fun setShowRatio(ratio: Float)
    fun setTimeLimit(timeLimit: Int)
}
