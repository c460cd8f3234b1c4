/*
 * Loads a group's member list and removes members through PetChatApiService, with each request
 * launched on one lazily built CoroutineSupport scope. A successful response with data goes to its
 * own LiveData. A failed response from either request goes to the shared errorCodeLiveData, tagged
 * 2 for loading or 3 for removal. Nothing is posted if the coroutine is no longer active.
 */
package io.rong.pet.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import io.rong.pet.net.entity.DetailErrorResp
import io.rong.pet.net.entity.request.IMGroupUserDetailRequest
import io.rong.pet.net.entity.request.IMGroupUserRemoveRequest
import io.rong.pet.net.entity.response.IMGroupRemoveResponse
import io.rong.pet.net.entity.response.IMGroupUserListResponse
import io.rong.pet.net.service.PetChatApiService
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GroupUserListViewModel: ViewModel() {

    /**
     * Built on the first request, then shared by both methods.
     */
    private val coroutine by lazy{
        CoroutineSupport()
    }

    val groupUserLiveData = MutableLiveData<IMGroupUserListResponse>()
    /**
     * Both methods post here, so observers use the first DetailErrorResp argument to tell which
     * request failed.
     */
    val errorCodeLiveData=MutableLiveData<DetailErrorResp>()
    val removeUserLiveData=MutableLiveData<IMGroupRemoveResponse>()

    fun getGroupUserInfo(groupId:String){
        coroutine.launch {
            val call=PetChatApiService.instance().getIMGroupDetailUserList(IMGroupUserDetailRequest().apply {
                this.groupId=groupId
            })
            val res=call.await()
            // Drops the result if the scope was cancelled while awaiting the response.
            if(isActive){
                if(res.isSuccess){
                    // A successful response with null data updates nothing.
                    res.data?.let {
                        groupUserLiveData.value=it
                    }
                }else{
                    // 2 marks a failure while loading the group members
                    errorCodeLiveData.value= DetailErrorResp(2, res.msg, res.code)
                }
            }
        }

    }

    /**
     * groupId and userId may be null and go into the request unchanged; memberIds lists the
     * members to remove.
     */
    fun removeGroupUser(groupId:String?,userId:String?,memberIds:MutableList<String>){
        coroutine.launch{
            val call=PetChatApiService.instance().removeIMGroupUser(IMGroupUserRemoveRequest().apply {
                this.groupId=groupId
                this.userId=userId
                this.memberIds=memberIds
            })
            val res=call.await()
            if(isActive){
                if(res.isSuccess){
                    res.data?.let {
                        removeUserLiveData.value=it
                    }
                }else{
                    // 3 marks a failure while removing group members
                    errorCodeLiveData.value=DetailErrorResp(3, res.msg, res.code)
                }
            }
        }

    }
}
