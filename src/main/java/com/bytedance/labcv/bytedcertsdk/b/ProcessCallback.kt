/*
 * Receives the cropped video clip bytes and the JPEG image bytes from processData.
 */
package com.bytedance.labcv.bytedcertsdk.b

interface ProcessCallback {
    fun onProcessResult(videoByteArray: ByteArray, imageByteArray: ByteArray)
}
