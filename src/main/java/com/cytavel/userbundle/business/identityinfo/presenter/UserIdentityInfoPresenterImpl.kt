/*
 * Presenter that loads the user's desensitized identity data each time the screen resumes and
 * hands the name and id to the view. The request runs in the presenter's coroutine scope through
 * the platform service built by UserNetClient.
 */
package com.cytavel.userbundle.business.identityinfo.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.identityinfo.datasource.UserIdentityService
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoDesensitizationAction
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class UserIdentityInfoPresenterImpl(
    context: Context,
    val view: UserIdentityInfoPresenter.View
) : AbstractPresenter(context, view), UserIdentityInfoPresenter {

    private fun loadUserIdentityInfo() {
        view.showLoading()
        coroutine.launch {
            val response = UserNetClient
                .createPlatformService(UserIdentityService::class.java)
                .fetchDesensitizedUserInfo(GetUserInfoDesensitizationAction())
                .await(this@UserIdentityInfoPresenterImpl)
            // Only a successful response hides the loading indicator and fills the view; a null
            // name or id is shown as an empty string.
            if (response.isSuccess) {
                view.hideLoading()
                val userIdentity = response.data
                view.showIdentityInfo(userIdentity.realName.orEmpty(), userIdentity.personalId.orEmpty())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadUserIdentityInfo()
    }

}
