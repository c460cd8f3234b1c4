/*
 * Fetches one medal's details from the medal service for a user id and medal id, and publishes the
 * result through LiveData. The screen observes medalDetail and then calls init. The response is
 * switched to the main thread, so the LiveData value is set there.
 */
package com.cytavel.userbundle.business.medal.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.medal.model.api.MedalDetailRequest
import com.cytavel.userbundle.business.medal.model.entity.MedalDetails
import com.cytavel.userbundle.business.medal.service.MedalService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class MedalDetailsViewModel : ViewModel() {

    private var medalLiveData = MutableLiveData<MedalDetails>()

    val medalDetail: MutableLiveData<MedalDetails>
        get() = medalLiveData

    fun init(userNewId: String?, medalId: String) {
        val detailRequest = MedalDetailRequest(userNewId, medalId)
        UserNetClient.createPlatformService(MedalService::class.java)
                .getMedalDetails(detailRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<MedalDetails>() {
                    override fun onApiSuccess(hiResponse: HiResponse<MedalDetails>) {
                        super.onApiSuccess(hiResponse)
                        // Only a successful response updates the LiveData, so a failed call leaves
                        // any earlier value in place.
                        medalLiveData.value = hiResponse.data
                    }
                })
    }
}
