/*
 * Loads group home page data and sends enjoyGroupRequest calls through PetChatApiService inside a
 * lazily created CoroutineSupport scope, delivering results through LiveData or a callback.
 * getHomePageInfo first checks location providers: when location is needed but off, it flags
 * curLatLngLiveData and sends nothing. Otherwise it attaches the current coordinates and posts the
 * response to homePageLiveData on success or to errorCodeLiveData on failure. Views should observe
 * all three LiveData fields before calling it.
 */
package io.rong.pet.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import io.rong.pet.net.entity.ErrorResp
import io.rong.pet.net.entity.request.IMEnjoyGroupRequest
import io.rong.pet.net.entity.request.IMGroupHomePageRequest
import io.rong.pet.net.entity.response.IMEnjoyGroupResponse
import io.rong.pet.net.service.PetChatApiService
import io.rong.pet.util.PetImUtil
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GroupHomePageViewModel : ViewModel() {

    private val coroutine: CoroutineSupport by lazy {
        CoroutineSupport()
    }

    val homePageLiveData = MutableLiveData<HashMap<String, Any>>()
    val errorCodeLiveData = MutableLiveData<ErrorResp>()

    fun enjoyGroupRequest(groupId: String?, userId: String?, callback: ((Boolean, String) -> Unit)) {
        coroutine.launch {
            val request = IMEnjoyGroupRequest().apply {
                this.groupId = groupId
                this.userId = userId
            }
            val enjoyGroupRequest = PetChatApiService.instance().enjoyGroupRequest(request)
            val response = enjoyGroupRequest.await()
            // The callback fires only while the coroutine is still active, so a cancelled scope
            // drops the result.
            if (isActive) {
                // Reports true only when the data casts to IMEnjoyGroupResponse with success equal
                // to true, passing msg as text.
                callback(((response.data) as IMEnjoyGroupResponse?)?.success == true, response.msg.toString())
            }
        }
    }


    fun getHomePageInfo(
        activity: Activity,
        groupId: String?,
        userId: String?,
        needLocation: Boolean = true
    ) {
        // Both conditions must hold, so with needLocation false the provider state is ignored.
        if (!PetImUtil.checkGPSIsOpen(activity) && needLocation) {
            curLatLngLiveData.value = true
            return
        }
        coroutine.launch {
            val request = IMGroupHomePageRequest().apply {
                this.groupId = groupId
                this.userId = userId
            }
            if (needLocation) {
                LocationManager.getInstance().getCurrentLatLng()?.let {
                    // Each coordinate is sent only when positive; for example, 31.2 and -74.0 send
                    // the latitude and leave the longitude unset.
                    if (it.latitude > 0) request.latitude = "${it.latitude}"
                    if (it.longitude > 0) request.longitude = "${it.longitude}"
                }
            }
            val groupHomePage = PetChatApiService.instance().getGroupHomePage(request)
            val response = groupHomePage.await()
            if (isActive) {
                // A successful response with null data changes neither LiveData.
                if (response.isSuccess) {
                    ((response.data) as HashMap<String, Any>?)?.let {
                        homePageLiveData.value = it
                    }
                } else {
                    errorCodeLiveData.value = ErrorResp(response.msg, response.code)
                }
            }
        }
    }

    /**
     * Only ever set to true here, meaning location was required but disabled.
     */
    var curLatLngLiveData : MutableLiveData<Boolean> = MutableLiveData()

}
