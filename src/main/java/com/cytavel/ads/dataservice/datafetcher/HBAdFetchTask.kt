/*
 * Base fetch task with a public, mutable state that starts as waiting.
 */
package com.cytavel.ads.dataservice.datafetcher

open class HBAdFetchTask {

    var taskState = HBAdFetchTaskState.HBAdFetchTaskWaitingState
}
