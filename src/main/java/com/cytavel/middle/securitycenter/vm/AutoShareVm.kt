/*
 * Loads and updates the auto-share settings through SCRepo, running each call in viewModelScope
 * and reporting the outcome through LiveData. A successful fetch posts the data to autoShareInfo,
 * and a successful update posts true to updateSuccess. An Error or TokenError from either call
 * posts false to updateSuccess and an ApiState to state. Neither method posts a loading state.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.UpdateAutoShareRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.result.AutoShareInfoResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import kotlinx.coroutines.launch

class AutoShareVm : ViewModel() {

    /**
     * Set only on failure and never cleared here, so it keeps the last error or token-error state
     * from either method.
     */
    val state = MutableLiveData<ApiState.State>()

    val updateSuccess = MutableLiveData<Boolean>()

    val autoShareInfo = MutableLiveData<AutoShareInfoResult>()

    fun fetchAutoShareInfo(journeyType: Int) {
        viewModelScope.launch {
            when (val result = SCRepo.getAutoShareInfo(journeyType)) {
                is ApiResult.Success -> {
                    // A success with null data posts nothing, so observers keep the previous
                    // value.
                    result.data?.let {
                        autoShareInfo.value = it
                    }
                }
                is ApiResult.Error -> {
                    updateSuccess.value = false
                    state.value = ApiState.instance.createErrorState(result.code, result.msg)
                }
                is ApiResult.TokenError -> {
                    updateSuccess.value = false
                    state.value = ApiState.instance.tokenErrorState()
                }
                else -> Unit
            }
        }
    }

    /**
     * status, startTime and endTime go to only one group of fields, chosen by isInner.
     */
    fun updateAutoShare(isInner: Boolean, status: Int, startTime: String, endTime: String){
        viewModelScope.launch {
            // If isInner is true, only the inner fields are set; otherwise only the cross fields
            // are, and the other group is never assigned here. For example, isInner=false with
            // status=1 sets crossStatus=1 and the cross start and end times.
            val request = UpdateAutoShareRequest().apply {
                if (isInner){
                    this.innerStatus = status
                    this.innerStartTime = startTime
                    this.innerEndTime = endTime
                }else {
                    this.crossStatus = status
                    this.crossStartTime = startTime
                    this.crossEndTime = endTime
                }
            }
            // Any ApiResult other than Success, Error or TokenError is ignored, and no LiveData
            // changes.
            when (val result = SCRepo.updateAutoShareInfo(request)) {
                is ApiResult.Success -> {
                    updateSuccess.value = true
                }
                is ApiResult.Error -> {
                    updateSuccess.value = false
                    state.value = ApiState.instance.createErrorState(
                        result.code, result.msg
                    )
                }
                is ApiResult.TokenError -> {
                    updateSuccess.value = false
                    state.value = ApiState.instance.tokenErrorState()
                }
                else -> Unit
            }
        }
    }
}
