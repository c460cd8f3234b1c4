/*
 * Asks for two gray keys and one config key by default. Both lists are mutable vars, so a caller
 * can change the keys before sending.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("rcp.eco.journey.config")
@JsonIgnoreProperties(ignoreUnknown = true)
class AudioConfigRequest(
        var grayKeys: MutableList<String> = arrayListOf("sound.new.flow.gray", "sound.new.ossfile.gray"),
        var configKeys: MutableList<String> = arrayListOf("sound.new.reportFrequency")
) : SCCommonApiModel()
