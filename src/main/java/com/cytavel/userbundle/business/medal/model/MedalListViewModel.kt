/*
 * Loads two independent pieces of medal data, the dialog info and a user's medal list, each with
 * its own request and LiveData. Callers observe medalDialogInfo or medalInfo and then call the
 * matching init method. Each call issues a fresh network request, and a successful result replaces
 * the current LiveData value on the main thread.
 */
package com.cytavel.userbundle.business.medal.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.medal.model.api.MedalDialogInfoRequest
import com.cytavel.userbundle.business.medal.model.api.MedalListRequest
import com.cytavel.userbundle.business.medal.model.entity.MedalDialogInfo
import com.cytavel.userbundle.business.medal.model.entity.MedalList
import com.cytavel.userbundle.business.medal.service.MedalService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class MedalListViewModel : ViewModel() {

    private var medalListLiveData = MutableLiveData<MedalList>()

    private var medalDialogLiveData = MutableLiveData<MedalDialogInfo>()

    val medalDialogInfo: MutableLiveData<MedalDialogInfo>
        get() = medalDialogLiveData

    val medalInfo: MutableLiveData<MedalList>
        get() = medalListLiveData

    /**
     * The dialog request is built with no caller-supplied fields.
     */
    fun initMedalDialogInfo() {
        val medalDialogRequest = MedalDialogInfoRequest()
        UserNetClient.createPlatformService(MedalService::class.java)
                .getMedalDialogInfo(medalDialogRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<MedalDialogInfo>() {
                    override fun onApiSuccess(hiResponse: HiResponse<MedalDialogInfo>) {
                        super.onApiSuccess(hiResponse)
                        // Failures are not handled here, so the dialog LiveData keeps its previous
                        // value.
                        medalDialogLiveData.value = hiResponse.data
                    }
                })
    }

    /**
     * customerUserId may be null, and it is passed unchanged into the list request.
     */
    fun initMedalInfo(customerUserId: String?) {
        UserNetClient.createPlatformService(MedalService::class.java)
                .getMedalList(MedalListRequest(customerUserId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<MedalList>() {
                    override fun onApiSuccess(hiResponse: HiResponse<MedalList>) {
                        super.onApiSuccess(hiResponse)
                        // Each successful call replaces the whole list value, and a failed call
                        // leaves it unchanged.
                        medalListLiveData.value = hiResponse.data
                    }
                })
    }
}
