/*
 * Home page view contract that combines error messages, loading state and a toggle for the
 * network-exception view.
 */
package com.pet.business.main.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView

interface IHomeView : ErrorMessageView, LoadingView {
    fun onNetworkExceptionViewVisible(isVisible: Boolean)
}
