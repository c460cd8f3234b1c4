/*
 * Request carrying emergency contacts as one string, plus inherited location fields.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue

@ActionValue("taxi.onlinecar.updateEmergencyContacts")
class UpdateEmergencyRequest : SCCommonApiModel() {
    var contacts: String? = ""
}
