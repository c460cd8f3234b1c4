/*
 * Ties a search-start view to AbstractMustLoginPresenter; this class adds no behavior of its own.
 */
package com.pet.virtual.main.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter

class SearchStartPresenterImpl(
    context: Context,
    var view: SearchStartPresenter.View,
) : AbstractMustLoginPresenter(context, view), SearchStartPresenter {

}
