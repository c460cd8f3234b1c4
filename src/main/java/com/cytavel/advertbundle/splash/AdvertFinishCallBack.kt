/*
 * Callback the hosting screen implements to learn the splash advert has ended.
 */
package com.cytavel.advertbundle.splash

interface AdvertFinishCallBack {
    fun onFinish()
}
