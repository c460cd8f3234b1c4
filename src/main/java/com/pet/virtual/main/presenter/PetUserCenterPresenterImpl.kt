/*
 * Loads adoption progress and user info in coroutines from the base presenter's scope. Each
 * request is awaited with this presenter passed in, and this class hands only successful data to
 * the view. A failed info query with code 103 clears the stored login info. This class sends
 * nothing to the view for other failures or for a failed progress fetch.
 */
package com.pet.virtual.main.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.AdoptProgressRequest
import com.pet.virtual.main.model.api.UserInfoRequest
import com.pet.virtual.main.net.MineNetClient
import com.cytavel.dbbundle.accessor.DBAccessor
import kotlinx.coroutines.launch

class PetUserCenterPresenterImpl(
    context: Context,
    var view: PetUserCenterPresenter.View,
) : AbstractMustLoginPresenter(context, view), PetUserCenterPresenter {

    override fun fetchUserCatInfo(userId: String) {
        coroutine.launch {
            // The progress request is built with only the given userId set on it.
            val result = MineNetClient.fetchMineService().fetchAdoptProgress(AdoptProgressRequest().apply {
                this.userId = userId
            }).await(this@PetUserCenterPresenterImpl)
            if (result.isSuccess) {
                // Either branch forwards currentAdopt, so the view gets null whenever no adoption
                // is current.
                if (result.data?.currentAdopt == null) {
                    view.showCatState(null)
                } else {
                    view.showCatState(result.data?.currentAdopt)
                }
            }
        }
    }

    override fun queryUserInfo() {
        coroutine.launch {
            val result = MineNetClient.fetchMineService().userInfo(UserInfoRequest()).await(this@PetUserCenterPresenterImpl)
            if (result.isSuccess) {
                view.showUserInfo(result.data)
            } else {
                if (result.code == 103){
                    DBAccessor.getInstance().getUserAccessor().clearLoginInfo()
                    DBAccessor.getInstance().getUserAccessor().clearLoginInfo()
                }
            }
        }
    }

}
