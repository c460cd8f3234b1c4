/*
 * Callback pair that reports whether an OSS configuration update succeeded, or failed with a
 * message.
 */
package com.cytavel.routerprotocol.service.postcard.service

interface UpdateOssConfigListener {
    fun success()

    fun failed(msg: String)
}
