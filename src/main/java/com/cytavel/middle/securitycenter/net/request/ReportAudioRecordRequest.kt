/*
 * Wraps a list of ReportAudioRecordEntity items into one request, which also carries the location
 * and area fields of SCCommonApiModel.
 */
package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("com.cytavel.safe.data.reportSoundRecordList")
@JsonIgnoreProperties(ignoreUnknown = true)

class ReportAudioRecordRequest(
    val recordList: List<ReportAudioRecordEntity>,
) : SCCommonApiModel()
