/*
 * Fetches the business list from the platform feedback service and passes it to the view with the
 * entries of the requested type marked selected. loadData launches a coroutine on the inherited
 * scope, and that coroutine awaits the response.
 */
package com.cytavel.userbundle.business.feedback.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.feedback.model.FeedBackService
import com.cytavel.userbundle.business.feedback.model.api.GetBusinessRequest
import com.cytavel.userbundle.business.feedback.model.entity.BizEntity
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class SelectBizPresenterImpl(context: Context, var view: SelectBizPresenter.View) : AbstractMustLoginPresenter(context, view), SelectBizPresenter {

    private fun loadBizData(type: Int) {
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(FeedBackService::class.java)
                .getBusiness(GetBusinessRequest())
                .await(this@SelectBizPresenterImpl)
            // On failure this method sends nothing to the view, and a null data list also skips
            // the view call.
            if (response.isSuccess) {
                // Marks the entries of the given type as selected
                response.data?.run {
                    ArrayList<BizEntity>().apply {
                        this@run.forEach {
                            // Every entry whose type equals the argument is flagged, so duplicate
                            // types all show as selected, and the list keeps the server order.
                            if (it.type == type) {
                                it.select = true
                            }
                            add(it)
                        }
                    }
                }?.also {
                    view.showBizEntities(it)
                }
            }
        }
    }

    override fun loadData(type: Int) {
        loadBizData(type)
    }
}
