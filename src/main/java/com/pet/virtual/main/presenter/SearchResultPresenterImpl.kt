/*
 * Ties a search-result view to AbstractMustLoginPresenter; this class adds no behavior of its own.
 */
package com.pet.virtual.main.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter

class SearchResultPresenterImpl(
    context: Context,
    var view: SearchResultPresenter.View
) : AbstractMustLoginPresenter(context, view), SearchResultPresenter {

}
