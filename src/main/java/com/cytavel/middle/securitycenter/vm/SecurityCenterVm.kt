/*
 * Loads the security center's main page data through SCRepo and publishes the loading/error state
 * and the result through LiveData. getSecurityCenterData shows loading, fetches the data and hides
 * loading. On success it recomputes each setting's status using the two private checks. Each check
 * makes its own repo call and returns false when logged out or on any non-success result. An error
 * clears mainData, while a token error only changes state.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.EmergencyContactRequest
import com.cytavel.middle.securitycenter.net.request.SecurityCenterMainRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.result.SecurityMainResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import com.cytavel.middle.securitycenter.net.state.isLoggedIn
import kotlinx.coroutines.launch

class SecurityCenterVm : ViewModel() {
    val state = MutableLiveData<ApiState.State>()
    val mainData = MutableLiveData<SecurityMainResult?>()

    /**
     * Returns true only on a successful call with non-null data where crossStatus or innerStatus
     * equals 1.
     */
    private suspend fun isAutoShareSet(userType: Int): Boolean {
        if (!isLoggedIn())
            return false
        return when (val result = SCRepo.getAutoShareInfo(userType)) {
            is ApiResult.Success -> {
                result.data?.run {
                    (crossStatus == 1 || innerStatus == 1)
                } ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns true only when the contact list built from the successful result is non-empty.
     */
    private suspend fun isEmergencyContactsSet(): Boolean {
        if (!isLoggedIn())
            return false
        return when (val result = SCRepo.getEmergencyContacts()) {
            is ApiResult.Success -> {
                result.data?.run {
                    EmergencyContactRequest.getEmergencyContactList(this)
                        .isNotEmpty()
                } ?: false
            }
            else -> {
                false
            }
        }
    }

    fun getSecurityCenterData(userType: Int, journeyType: Int) {
        viewModelScope.launch {
            state.value = ApiState.instance.showLoadingState()
            val result = SCRepo.getSecurityCenterData(
                SecurityCenterMainRequest(userType, journeyType)
            )
            // Loading is hidden before branching so every outcome ends the loading state; an Error
            // or TokenError then overwrites it.
            state.value = ApiState.instance.hideLoadingState()
            when {
                result is ApiResult.Success -> {
                    result.data?.run {
                        // Type 1 is the emergency contacts setting, type 2 the auto share setting
                        ecsortSet?.setList?.forEach {
                            // The checks run one after another and suspend per item, so mainData
                            // is posted only after every status is set; other types keep the
                            // server's status.
                            when (it.type) {
                                1 -> it.status = if (isEmergencyContactsSet()) 1 else 0
                                2 -> it.status = if (isAutoShareSet(journeyType)) 1 else 0
                                else -> {
                                }
                            }
                        }
                        // Runs only for non-null data; a Success with null data leaves mainData
                        // unchanged.
                        mainData.value = this
                    }
                }
                result is ApiResult.Error -> {
                    state.value = ApiState.instance.createErrorState(result.code, result.msg)
                    mainData.value = null
                }
                result is ApiResult.TokenError -> {
                    // mainData keeps its previous value here.
                    state.value = ApiState.instance.tokenErrorState()
                }
            }
        }
    }
}
