/*
 * The body carries only the inherited common fields. The companion turns the encrypted string from
 * getEmergencyContacts into contact objects.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.cytavel.middle.securitycenter.util.AesUtils
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.publicbundle.utils.JsonUtils

@ActionValue("taxi.onlinecar.getEmergencyContacts")
class EmergencyContactRequest : SCCommonApiModel() {
    companion object {
        fun getEmergencyContactList(result: String): ArrayList<EmergencyContact> {
            val dncrypt = AesUtils.decrypt(result)
            // If parsing gives null, an empty list is returned instead.
            return JsonUtils.jsonToList(dncrypt, EmergencyContact::class.java) ?: arrayListOf()
        }
    }

}
