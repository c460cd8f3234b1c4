/*
 * Emergency SMS request holding contact, address, share link and journey fields.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue

@ActionValue("taxi.safe.pax.sendSms")
class SCSendEmergencySMSRequest : SCCommonApiModel() {
    var phone: String = ""
    var longAddr: String = ""
    var shareUrl: String = ""
    var name: String = ""
    var from: String = ""
    var type: String = ""
    var paxJourneyGuid: String = ""
    var journeyType: Int = 44
    /**
     * These overrides report empty strings instead of the inherited location unless set.
     */
    override var lon: String = ""
    override var lat: String = ""
}
