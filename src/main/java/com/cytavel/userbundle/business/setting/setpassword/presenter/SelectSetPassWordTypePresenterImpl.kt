/*
 * Presenter that requests the security-password status as soon as it is constructed and sends the
 * result to its view.
 */
package com.cytavel.userbundle.business.setting.setpassword.presenter

import android.content.Context

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.setinfo.model.SetInfoService
import com.cytavel.userbundle.business.setinfo.model.api.CheckSecurityPSWStatusAction
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

class SelectSetPassWordTypePresenterImpl(context: Context, private val view: SelectSetPassWordTypePresenter.View) : AbstractPresenter(context, view), SelectSetPassWordTypePresenter {

    init {
        // Runs during construction, so the view gets showLoading before the activity's
        // setPresenter call.
        loadSecurityStatus()
    }

    override fun loadSecurityStatus() {
        view.showLoading()
        coroutine.launch{
            // await suspends inside the presenter's coroutine until the response arrives.
            val response = UserNetClient.createPlatformService(SetInfoService::class.java).checkSecurityPSWStatusKt(CheckSecurityPSWStatusAction()).await(this@SelectSetPassWordTypePresenterImpl)
            view.hideLoading()
            // On success the status value becomes isModify; any failed response closes the screen
            // instead of showing the entry.
            if (response.isSuccess) {
                view.showPasswordEntry(response.data)
            } else {
                view.finish()
            }
        }
    }

    fun getPresenterView(): SelectSetPassWordTypePresenter.View {
        return view
    }
}
