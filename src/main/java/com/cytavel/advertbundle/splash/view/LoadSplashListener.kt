/*
 * Callbacks a splash view reports to: one on a click, one when it finishes.
 */
package com.cytavel.advertbundle.splash.view

interface LoadSplashListener {

    fun onClick()
    fun onFinish()


}
