/*
 * Describes one message attachment, an image by default or a video, with its address and cover.
 */
package com.hello.pet.livefeed.repo.model

class MsgMediaInfo {
    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
    }
    /**
     * 类型： 1 图片 2 视频
     */
    var type: Int = TYPE_IMAGE

    /**
     * 资源地址
     */
    var url: String? = null

    /**
     * 封面
     */
    var cover: String? = null
}
