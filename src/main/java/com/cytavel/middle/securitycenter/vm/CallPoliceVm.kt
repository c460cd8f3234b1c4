/*
 * Sends emergency actions for a journey: it records a police call and sends an emergency SMS. Each
 * one is built into a request object and passed to SCRepo inside viewModelScope. Both are
 * fire-and-forget, because their results are discarded and nothing in this class ever posts to
 * state.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SCSendEmergencySMSRequest
import com.cytavel.middle.securitycenter.net.request.SaveCallPoliceRequest
import com.cytavel.middle.securitycenter.net.state.ApiState
import kotlinx.coroutines.launch

class CallPoliceVm : ViewModel() {

    val state = MutableLiveData<ApiState.State>()

    /**
     * guid, type and journeyType go straight into SaveCallPoliceRequest in that order.
     */
    fun saveCallPolice(guid: String, type: Int, journeyType: Int) {
        viewModelScope.launch {
            val request = SaveCallPoliceRequest(guid, type, journeyType)
            SCRepo.saveCallPolice(request)
        }
    }

    /**
     * Only journeyType is required and every other argument defaults to an empty string, so
     * callers name just the fields they have.
     */
    fun sendSms(
        phone: String = "",
        longAddr: String = "",
        shareUrl: String = "",
        name: String = "",
        from: String = "",
        type: String = "",
        paxJourneyGuid: String = "",
        journeyType: Int,
        lon: String = "",
        lat: String = ""
    ) {
        viewModelScope.launch {
            val request = SCSendEmergencySMSRequest().apply {
                this.phone = phone
                this.longAddr = longAddr
                this.shareUrl = shareUrl
                this.name = name
                this.from = from
                this.type = type
                this.paxJourneyGuid = paxJourneyGuid
                this.journeyType = journeyType
                this.lon = lon
                this.lat = lat
            }
            // The result is not inspected, so a failed send gives the caller no signal from here.
            SCRepo.sendEmergencySms(request)
        }
    }
}
