/*
 * Single-method callback receiving a mini program result as a nullable string.
 */
package com.cytavel.platform.service.common.wxservice

interface WxMiniProgramCallback {
    fun onResult(data: String?)
}
