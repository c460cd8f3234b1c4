/*
 * Advert data: type, image url and jump link, defaulting to zero or empty.
 */
package com.hello.pet.livefeed.dataservice.model

class BlockAdvertData {

    /**
     * 广告类型
     */
    var advertType = 0

    /**
     * 图片url
     */
    var url = ""

    /**
     * 跳转链接
     */
    var jumpLink: String = ""
}
