package com.cytavel.ads.base.http.request.info

/**
 * One queued exposure/click callback of an ad impression, waiting to be sent with the next batch.
 * retryCount counts the failed sends; the queue is saved as JSON between sessions.
 */
class ReportTask(
    var impId: String? = null,
    var retryCount: Int = 0,
    var callBackInfos: CreativeCallBackInfos? = null
)
