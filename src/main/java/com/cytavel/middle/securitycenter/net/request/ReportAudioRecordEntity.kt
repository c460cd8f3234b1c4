/*
 * Holds one audio recording report: ossPath and ossResult, order guid, status and role, recording
 * and split time ranges, and minimum, maximum and average decibels.
 */
package com.cytavel.middle.securitycenter.net.request

data class ReportAudioRecordEntity(
    var ossPath: String? = "",
    var ossResult: String? = "",
    var orderGuid: String? = "",
    var orderStatus: Int? = null,
    var role: Int? = null,
    var recordStartTime: Long? = 0,
    var recordEndTime: Long? = 0,
    var splitRecordStartTime: Long? = 0,
    var splitRecordEndTime: Long? = 0,
    var decibelMin: Double? = null,
    var decibelMax: Double? = null,
    var decibelAvg: Double? = null,
)
