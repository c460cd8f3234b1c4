/*
 * Loads and saves the emergency contacts through SCRepo on viewModelScope. Each call posts a
 * show-loading state to state before the request and a hide-loading state after it. Only then does
 * it branch on the result, so any error state is posted after the hide. Outcomes go to contacts
 * for a load and to updateSuccess for a save.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.EmergencyContactRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.state.ApiState
import kotlinx.coroutines.launch

class EmergencyContactVm : ViewModel() {

    val state = MutableLiveData<ApiState.State>()

    val contacts = MutableLiveData<ArrayList<EmergencyContact>>()

    val updateSuccess = MutableLiveData<Boolean>()

    /**
     * contacts is an already serialized string passed to the repository unchanged. This method
     * never touches the contacts LiveData, so the list changes only through loadEmergencyContacts.
     */
    fun updateEmergencyContacts(contacts: String) {
        viewModelScope.launch {
            state.value = ApiState.instance.showLoadingState()
            val result = SCRepo.updateEmergencyContacts(contacts)
            state.value = ApiState.instance.hideLoadingState()
            when (result) {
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

    fun loadEmergencyContacts() {
        viewModelScope.launch {
            state.value = ApiState.instance.showLoadingState()
            val result = SCRepo.getEmergencyContacts()
            state.value = ApiState.instance.hideLoadingState()
            when (result) {
                is ApiResult.Success -> {
                    result.data?.let {
                        // Converts the raw response data into the contact list; null data leaves
                        // the previous list in place.
                        contacts.value = EmergencyContactRequest.getEmergencyContactList(it)
                    }
                }
                is ApiResult.Error -> {
                    state.value = ApiState.instance.createErrorState(
                        result.code, result.msg
                    )
                    // An Error replaces the list with an empty one so observers drop the old
                    // contacts, while a TokenError below leaves the list untouched.
                    contacts.value = arrayListOf()
                }
                is ApiResult.TokenError -> {
                    state.value = ApiState.instance.tokenErrorState()
                }
                else -> Unit
            }
        }
    }
}
