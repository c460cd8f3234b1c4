/*
 * Loads and changes the user's sound-recording authorization for a detail screen. getPageData and
 * getRecordStatus show and hide loading around a repository call wrapped by ApiResult.result, then
 * publish the data, or null together with an error state. submitStatus and syncDisableSoundConfig
 * send a SubmitRecordRequest with scene "1005" and a status of "1" or "0". Each method launches
 * its own coroutine in viewModelScope, so overlapping calls are not ordered against each other.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.result.GetRecordStatusResult
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import kotlinx.coroutines.launch

class RecordDetailVm : ViewModel() {

    val state = MutableLiveData<ApiState.State>()

    val submitResult = MutableLiveData<SubmitResult>()

    val recordAuthResult = MutableLiveData<RecordAuthResult?>()

    val recordStatusResult = MutableLiveData<GetRecordStatusResult?>()

    fun getPageData(userType: String) {
        viewModelScope.launch {
            state.value = ApiState.showLoadingState()
            val result = ApiResult.result(SCRepo.authorizeRecord("", userType))
            state.value = ApiState.hideLoadingState()
            when (result) {
                is ApiResult.Success -> recordAuthResult.value = result.data
                is ApiResult.TokenError -> {
                    // Posting null on failure lets observers clear data left over from an earlier
                    // load.
                    recordAuthResult.value = null
                    state.value = ApiState.tokenErrorState()
                }
                else -> {
                    recordAuthResult.value = null
                    state.value = ApiState.createErrorState(result.code, result.msg)
                }
            }
        }

    }

    fun submitStatus(orderGuid: String?, enable: Boolean) {
        viewModelScope.launch {
            // Unlike the loaders, this shows no loading state, and enable maps to status "1" for
            // true and "0" for false.
            val submitRecordResult = SCRepo.submitRecordStatus(
                    SubmitRecordRequest("1", orderGuid, if (enable) "1" else "0", "1005"))
            when (submitRecordResult) {
                //设置成功
                is ApiResult.Success -> submitResult.value = SubmitResult(true, true, null, enable)
                is ApiResult.TokenError -> {
                    submitResult.value = SubmitResult(false, true, null, enable)
                    state.value = ApiState.tokenErrorState()
                }
                else -> submitRecordResult.code?.let {
                    if (it != 201) submitResult.setValue(
                            SubmitResult(false, true, submitRecordResult.msg, enable))
                    else
                        submitResult.setValue(
                                SubmitResult(true, false, submitRecordResult.msg, enable))
                } ?: submitResult.setValue(
                        SubmitResult(false, true, submitRecordResult.msg, enable))

            }
        }
    }

    fun syncDisableSoundConfig(orderGuid: String?) {
        viewModelScope.launch {
            val result = ApiResult.result(SCRepo.getRecordStatus())
            when (result) {
                is ApiResult.Success -> {
                    // A disable request is sent only when the current soundAuthStatus is "1"; its
                    // result is ignored and nothing is published.
                    if ("1" == result.data?.soundAuthStatus) SCRepo.submitRecordStatus(SubmitRecordRequest(
                            "1", orderGuid, "0", "1005"))

                }
                else -> Unit
            }
        }
    }

    fun getRecordStatus() {
        viewModelScope.launch {
            state.value = ApiState.showLoadingState()
            val result = ApiResult.result(SCRepo.getRecordStatus())
            state.value = ApiState.hideLoadingState()
            when (result) {
                is ApiResult.Success -> recordStatusResult.value = result.data
                is ApiResult.TokenError -> {
                    // A token error leaves recordStatusResult unchanged, while other failures
                    // reset it to null.
                    state.value = ApiState.tokenErrorState()
                }
                else -> {
                    recordStatusResult.value = null
                    state.value = ApiState.createErrorState(result.code, result.msg)
                }
            }
        }
    }

    /**
     * soundConfigState echoes the requested enable value, not a state confirmed by the server.
     */
    class SubmitResult(val success: Boolean, val canStopRecord: Boolean,
                       val canNotStopMsg: String?, val soundConfigState: Boolean)

}
