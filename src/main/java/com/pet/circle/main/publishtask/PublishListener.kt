/*
 * Receives publish progress and its outcome: a response on completion, or a PublishCode value and
 * a message on failure.
 */
package com.pet.circle.main.publishtask

import com.pet.circle.main.model.PublishResponse

interface PublishListener {
    fun onStart()
    fun onProgress(current: Int, max: Int)
    fun onCancel()
    fun onComplete(resp: PublishResponse)
    fun onFail(code: Int, msg: String)
}
