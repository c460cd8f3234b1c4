/*
 * Reports the result for a list of uploaded audio records: an error code and message, or two URL
 * strings.
 */
package com.cytavel.middle.securitycenter.audiorecord

import com.cytavel.middle.securitycenter.db.AudioRecordEntity

interface SCCheckUploadCallback {
    fun onUploadCheckFail(uploadedList: List<AudioRecordEntity>, errorCode: Int, errorMsg: String)
    fun onUploadCheckSuccess(uploadedList: List<AudioRecordEntity>, preUrl: String, notifyUrl: String)
}
