package com.cytavel.middle.securitycenter.audiorecord

/**
 * 录音与上传监听.
 */
interface SCAudioListener {
    /**
     * 录音开始.
     */
    fun onRecordStart(orderId: String) {}

    /**
     * 录音结束.
     */
    fun onRecordStop(orderId: String) {}

    /**
     * 上传成功.
     */
    fun onUploadComplete(orderId: String, title: String?, content: String?) {}

    /**
     * 上传失败.
     */
    fun onUploadFail(orderId: String, errorCode: Int, errorMsg: String) {}


    /**
     * 录音出错.
     */
    fun onRecordError(orderId: String?, errorCode: Int, errorMsg: String) {}

}
