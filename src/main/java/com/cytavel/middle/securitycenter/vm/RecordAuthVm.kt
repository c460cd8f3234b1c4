/*
 * Submits a sound-config status for an order and scene to the server and publishes the outcome
 * through two LiveData fields. submitAuth shows loading, checks the stored token, then calls
 * SCRepo.submitRecordStatus in a coroutine and hides loading before mapping the result to
 * AuthData. Every branch passes needFinish and needToast through unchanged, so observers get them
 * whatever the outcome.
 */
package com.cytavel.middle.securitycenter.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import kotlinx.coroutines.launch

class RecordAuthVm : ViewModel() {

    val state = MutableLiveData<ApiState.State>()

    val authData = MutableLiveData<AuthData>()

    fun submitAuth(sceneNo: String?, orderGuid: String?, soundConfigStatus: String,
                   needFinish: Boolean, needToast: Boolean = true) {
        state.value = ApiState.showLoadingState()
        val token = DBAccessor.getInstance().userAccessor.token
        // With no token, the loading state is replaced by the token-error state, no request is
        // sent and authData is not posted.
        if (TextUtils.isEmpty(token)) {
            state.value = ApiState.tokenErrorState()
            return
        }
        viewModelScope.launch {
            // A null scene number is sent as "".
            val submitResult = SCRepo.submitRecordStatus(SubmitRecordRequest(
                    "1", orderGuid, soundConfigStatus, sceneNo ?: ""))
            state.value = ApiState.hideLoadingState()
            when (submitResult) {
                is ApiResult.Success -> authData.value = AuthData(
                        submitResult.data ?: false, needFinish, needToast)
                is ApiResult.TokenError -> {
                    authData.value = AuthData(false, needFinish, needToast)
                    state.value = ApiState.tokenErrorState()
                }
                is ApiResult.Error -> {
                    authData.value = AuthData(false, needFinish, needToast)
                }
                else -> {
                    authData.value = AuthData(false, needFinish, needToast)
                }
            }
        }
    }


    /**
     * auth is true only for a Success carrying true.
     */
    class AuthData(val auth: Boolean, val needFinish: Boolean, val needToast: Boolean = true)
}
