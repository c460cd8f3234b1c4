/*
 * Loads the medal share list through MedalService and publishes it in shareList. Only a successful
 * response updates the LiveData, so a failed load leaves the previous value in place.
 */
package com.cytavel.userbundle.business.medal.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.medal.model.api.MedalShareListRequest
import com.cytavel.userbundle.business.medal.model.entity.MedalShareListItem
import com.cytavel.userbundle.business.medal.service.MedalService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

class MedalShareViewModel : ViewModel() {

    var shareList = MutableLiveData<ArrayList<MedalShareListItem>>()

    fun loadShareList() {
        UserNetClient.createPlatformService(MedalService::class.java)
            .getMedalShareList(MedalShareListRequest())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<ArrayList<MedalShareListItem>>() {
                override fun onApiSuccess(data: ArrayList<MedalShareListItem>) {
                    super.onApiSuccess(data)
                    shareList.value = data
                }
            })
    }
}
