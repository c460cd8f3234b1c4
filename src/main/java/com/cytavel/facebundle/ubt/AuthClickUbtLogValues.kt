/*
 * Named click events for the face-auth SDK flow, all tagged with the same PAGE_ID and differing
 * only in button name.
 */
package com.cytavel.facebundle.ubt

import com.cytavel.facebundle.ubt.event.AuthClickEvent

object AuthClickUbtLogValues  {

    private const val PAGE_ID = "人脸识别SDK"

    /**
     * Each getter builds a new AuthClickEvent on every access, so no instance is shared between
     * reads.
     */
    val FACE_AUTH_FAILED: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_错误回调",
            pageId = PAGE_ID
        )

    val FACE_AUTH_SUCCESS: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_成功回调",
            pageId = PAGE_ID
        )

    val FACE_AUTH_CANCEL: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_用户取消",
            pageId = PAGE_ID
        )

    val FACE_AUTH_SERVER_FAILED: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_错误回调_服务端",
            pageId = PAGE_ID
        )

    val FACE_AUTH_SERVER_SUCCESS: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_成功回调_服务端",
            pageId = PAGE_ID
        )

    val FACE_AUTH_START: AuthClickEvent
        get() = AuthClickEvent(
            buttonName = "人脸识别SDK_启动",
            pageId = PAGE_ID
        )
}
