package com.cytavel.ads.dataservice.datafetcher

/**
 * Where an ad fetch task stands: waiting to be sent, on the wire, or done.
 */
enum class HBAdFetchTaskState {
    HBAdFetchTaskWaitingState,
    HBAdFetchTaskRunningState,
    HBAdFetchTaskFinishedState
}
