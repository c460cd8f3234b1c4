/*
 * Declares the presenter contract for a search-result screen. It adds no operations beyond
 * BasePresenter, and its View only merges the shared error, loading and message views.
 */
package com.pet.virtual.main.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface SearchResultPresenter : BasePresenter {

    interface View : ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

    }
}
