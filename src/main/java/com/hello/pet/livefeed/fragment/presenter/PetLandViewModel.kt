/*
 * Fetches sign data and global user info over the network in coroutines started on one lazily
 * created CoroutineSupport, and passes each result to an optional callback. Each call invokes its
 * callback only when the response reports success; otherwise nothing reaches the caller. The two
 * fetches share no state besides the coroutine support and may be called in any order.
 */
package com.hello.pet.livefeed.fragment.presenter

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.hello.pet.livefeed.feed.model.UserGlobalInfo
import com.hello.pet.livefeed.repo.PetLiveFeedNetClient
import com.hello.pet.livefeed.repo.request.PetUserSignDataResponse
import com.hello.pet.livefeed.repo.request.UserGlobalDataRequest
import com.hello.pet.livefeed.repo.request.UserSignDataRequest
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.launch

class PetLandViewModel(val context: Context) : ViewModel() {

    /**
     * Created on the first fetch call and then shared by both fetch methods.
     */
    private val coroutineSupport by lazy { CoroutineSupport() }

    // the request always asks for sign type 2
    fun fetchSignData(type: Int? = 2, callback: ((PetUserSignDataResponse) -> Unit)?) {
        coroutineSupport.launch {
            val response = PetLiveFeedNetClient.createPetLiveFeedService()
                .fetchUserSignData(UserSignDataRequest().apply {
                    this.type = 2
                })
                .await()
            // Serializes the whole response with fastjson before the success check, so failed
            // responses are logged too.
            Logger.debugTagged("land街猫", "签到数据---${JSON.toJSONString(response)}")

            if (response.isSuccess()) {
                callback?.invoke(response.data)
            }
        }
    }

    fun fetchUserDetail(callback: ((UserGlobalInfo) -> Unit)?) {

        coroutineSupport.launch {
            val response = PetLiveFeedNetClient.createPetLiveFeedService()
                .fetchUserGlobalData(UserGlobalDataRequest())
                .await()

            if (response.isSuccess()) {
                // Only the newUserRewardResponse part of the data is logged here, and only on
                // success.
                Logger.debugTagged("land街猫", "获取到的用户信息--${JSON.toJSONString(response.data.newUserRewardResponse)}")
                callback?.invoke(response.data)
            }
        }
    }
}
