/*
 * A ViewModel that loads a group's home page and member list and removes members, posting each
 * result to LiveData. Each public method launches one request on the lazily created
 * CoroutineSupport scope and awaits it. It then checks the coroutine is still active and posts
 * either the response data to that request's own LiveData or a DetailErrorResp to the shared
 * errorCodeLiveData. getHomePageInfo can instead stop early, signalling through curLatLngLiveData
 * that GPS must be turned on.
 */
package io.rong.pet.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import io.rong.pet.net.entity.DetailErrorResp
import io.rong.pet.net.entity.request.IMGroupHomePageRequest
import io.rong.pet.net.entity.request.IMGroupUserDetailRequest
import io.rong.pet.net.entity.request.IMGroupUserRemoveRequest
import io.rong.pet.net.entity.response.IMGroupHomeResponse
import io.rong.pet.net.entity.response.IMGroupRemoveResponse
import io.rong.pet.net.entity.response.IMGroupUserListResponse
import io.rong.pet.net.service.PetChatApiService
import io.rong.pet.util.PetImUtil
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GroupInfoDetailModel : ViewModel() {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }

    companion object {
        /**
         * These are the error types stored in DetailErrorResp, so observers of errorCodeLiveData
         * can tell which request failed: 1 for the home page, 2 for the member list, 3 for member
         * removal.
         */
        const val ERROR_GROUP_HOME_TYPE = 1
        const val ERROR_GROUP_USER_TYPE = 2
        const val ERROR_GROUP_REMOVE_TYPE = 3
    }

    val homePageLiveData: MutableLiveData<IMGroupHomeResponse> =
        MutableLiveData<IMGroupHomeResponse>()

    val homePageShareLiveData: MutableLiveData<HashMap<String, Any>> =
        MutableLiveData<HashMap<String, Any>>()

    val groupUserLiveData: MutableLiveData<IMGroupUserListResponse> =
        MutableLiveData<IMGroupUserListResponse>()

    val removeUserLiveData: MutableLiveData<IMGroupRemoveResponse> =
        MutableLiveData<IMGroupRemoveResponse>()

    val errorCodeLiveData: MutableLiveData<DetailErrorResp> = MutableLiveData<DetailErrorResp>()

    /**
     * Set to true only when a home-page load that needs location is skipped because GPS is off;
     * this class never sets it to false.
     */
    var curLatLngLiveData = MutableLiveData<Boolean>()

    fun getHomePageInfo(
        activity: Activity,
        groupId: String?,
        userId: String?,
        isShare: Boolean,
        needLocation: Boolean = true
    ) {
        // The GPS check runs on every call, but it only blocks the load when needLocation is true.
        // No request is sent in that case.
        if (!PetImUtil.checkGPSIsOpen(activity) && needLocation) {
            curLatLngLiveData.value = true
            return
        }
        coroutine.launch {
            val request = IMGroupHomePageRequest()
            request?.groupId = groupId
            request?.userId = userId
            if (needLocation) {
                val curLatLng = LocationManager.getInstance().currentLatLng
                if (curLatLng != null) {
                    // Only positive coordinates are sent. A latitude of 0 or a negative value such
                    // as -33.8 leaves the field unset on the request, as does a null fix.
                    if (curLatLng.latitude > 0) {
                        request.latitude = curLatLng.latitude.toString()
                    }
                    if (curLatLng.longitude > 0) {
                        request.longitude = curLatLng.longitude.toString()
                    }
                }
            }
            // isShare picks the endpoint and the target LiveData. False calls
            // getGroupHomeDetailPage and posts to homePageLiveData; true calls getGroupHomePage
            // and posts a map to homePageShareLiveData. Both report failure as
            // ERROR_GROUP_HOME_TYPE.
            if (!isShare) {
                val resultData = PetChatApiService.instance().getGroupHomeDetailPage(request).await()
                // If the scope was cancelled while awaiting, nothing is posted, so a cleared
                // screen gets no late update.
                if (isActive) {
                    if (!resultData.isSuccess()) {
                        errorCodeLiveData.value = DetailErrorResp(
                            ERROR_GROUP_HOME_TYPE, resultData.msg,
                            resultData.code
                        )
                    } else {
                        // A successful response with null data posts nothing, so no observer is
                        // notified.
                        resultData.data?.let { homePageLiveData.value = it }
                    }
                }
            }else{
                val resultData = PetChatApiService.instance().getGroupHomePage(request).await()
                if (isActive) {
                    if (!resultData.isSuccess()) {
                        errorCodeLiveData.value = DetailErrorResp(
                            ERROR_GROUP_HOME_TYPE, resultData.msg,
                            resultData.code
                        )
                    } else {
                        resultData.data?.let { homePageShareLiveData.value = it }
                    }
                }
            }
        }
    }

    /**
     * Loads the member list into groupUserLiveData, or reports ERROR_GROUP_USER_TYPE on failure.
     */
    fun getGroupUserInfo(groupId: String?) {
        coroutine.launch {
            val request = IMGroupUserDetailRequest()
            request?.groupId = groupId
            val resultData = PetChatApiService.instance().getIMGroupDetailUserList(request).await()
            if (isActive) {
                if (resultData.isSuccess()) {
                    resultData.data?.let { groupUserLiveData.value = it }
                } else {
                    errorCodeLiveData.value =
                        DetailErrorResp(ERROR_GROUP_USER_TYPE, resultData.msg, resultData.code)
                }
            }
        }
    }

    fun removeGroupUser(groupId: String?, userId: String?, memberIds: List<String>?) {
        coroutine.launch {
            val request = IMGroupUserRemoveRequest()
            request?.groupId = groupId
            request?.userId = userId
            // Copies the member ids into a mutable list for the request; a null list stays null
            // and is sent unset.
            request?.memberIds = memberIds?.toMutableList()
            request?.let {
                val resultData = PetChatApiService.instance().removeIMGroupUser(request).await()
                if (isActive) {
                    if (resultData.isSuccess()) {
                        resultData.data?.let { removeUserLiveData.value = it }
                    } else {
                        errorCodeLiveData.value = DetailErrorResp(
                            ERROR_GROUP_REMOVE_TYPE, resultData.msg,
                            resultData.code
                        )
                    }
                }
            }
        }
    }

}
