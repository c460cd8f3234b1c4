/*
 * Contract for getting adverts for a page: a callback can be registered for non-blocking adverts,
 * or one blocking advert can be requested with a millisecond timeout. Both can be cancelled by
 * page id.
 */
package com.cytavel.advertbundle.interact.interfces

interface IAdvertReceiver {
    /**
     * 注册 非阻塞广告
     */
    fun registerCallback(callback: IOnAdvertCallback)

    fun cancelAdvert(pageId: String)

    /**
     * 请求一个投放广告
     */
    fun requestBlockAdvert(pageId: String, requestTimeoutMills: Long, callback: IOnBlockAdvertCallback)

    /**
     * 取消注册广告
     */
    fun removeCallback(pageId: String)
}
