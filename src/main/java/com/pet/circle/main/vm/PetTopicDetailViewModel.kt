/*
 * Fetches one pet topic's detail from PetCircleApiService in a coroutine and publishes the result
 * through two LiveData fields. On success the response data goes to detailInfoLiveData; otherwise
 * an ErrorEntity built from the response code and message goes to errorLiveData. Callers should
 * observe both fields before calling queryTopicDetail.
 */
package com.pet.circle.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.pet.circle.main.api.PetCircleApiService
import com.pet.circle.main.entity.ErrorEntity
import com.pet.circle.main.entity.PetTopicDetailRequest
import com.pet.circle.main.entity.PetTopicDetailResp
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetTopicDetailViewModel : ViewModel() {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }
    val detailInfoLiveData: MutableLiveData<PetTopicDetailResp> = MutableLiveData()
    val errorLiveData: MutableLiveData<ErrorEntity> = MutableLiveData()

    fun queryTopicDetail(topicId: String?) {
        coroutine.launch {
            val req = PetTopicDetailRequest()
            req.id = topicId
            val resp = PetCircleApiService.instance().queryTopicDetailInfo(req).await()
            // If the coroutine was cancelled while awaiting the response, the result is dropped
            // and neither LiveData changes.
            if (isActive) {
                if (resp.isSuccess) {
                    detailInfoLiveData.value = resp.data
                } else {
                    errorLiveData.value = ErrorEntity(resp.code, resp.msg)
                }
            }
        }
    }

}
