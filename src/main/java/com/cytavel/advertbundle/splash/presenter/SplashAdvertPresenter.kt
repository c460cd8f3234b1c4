/*
 * Declares the contract between the splash advert screen and its presenter: the presenter decides
 * which cached media to show and when to leave, and the View renders it.
 */
package com.cytavel.advertbundle.splash.presenter

import com.cytavel.advertbundle.splash.model.entity.AdInfo
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import java.io.File

interface SplashAdvertPresenter : BasePresenter {
    interface View: ErrorMessageView {
        fun showAdContent()
        fun showCountdown(msg: String)
        fun showImage(file: File)
        fun showGIF(file: File)
        fun showVideo(file: File)
        fun stop()
        fun pause()
        fun resume()
        /**
         * Defaults to 0, so a View that never plays video can report a start position without
         * overriding this.
         */
        fun getCurrentPosition(): Int = 0
        fun startWithCurrentPosition(currentPosition: Int)
        fun finishSplash()
    }
    fun onAdClick()
    fun jumpToMain()
    fun showAd(info: AdInfo?)
}
