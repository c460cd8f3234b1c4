package com.cytavel.ads.base

/**
 * 模板图片的加载结果
 */
interface ImageLoadListener {
    fun success()

    fun fail(message: String?)
}
