package com.cytavel.middle.securitycenter.entity

/**
 * 一次上传任务: 录音结束 (byStopAction, 订单 orderId) 或 checkUpload (checkUploadId) 触发.
 */
data class UploadTask(
    val orderId: String?,
    val checkUploadId: Long?,
    val byStopAction: Boolean
)
