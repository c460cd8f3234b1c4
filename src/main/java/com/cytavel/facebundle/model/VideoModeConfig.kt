/*
 * Four Int codes choosing how captured video is uploaded and decrypted.
 */
package com.cytavel.facebundle.model

/**
 * 视频上传模式
 */
object VideoModeConfig {
    /**
     * These are plain Int constants, so nothing limits callers to these values.
     */
    const val UPLOAD_VIDEO_INCLUDE: Int = 0 //上传视频并通知三方业务方证明有视频，且解密视频
    const val UPLOAD_VIDEO_INCLUDE_NONE: Int = 1 //上传视频并通知三方业务方证明有视频，但不解密视频并给三方
    const val UPLOAD_VIDEO_ENCRYPT: Int = 2 //通知三方无视频信息，但使用RsaAESKey 功能，解密视频
    const val UPLOAD_VIDEO_BOTH: Int = 3 //2+1的概念，即加密上传视频，并通知三方有视频，但不给解密key
}
