/*
 * Contract for issuing update-check requests with optional params. Results arrive asynchronously
 * through the nested Callback, as either an UpdateInfo or an optional error.
 */
package com.cytavel.versionupdate.module.httpservice

import com.cytavel.versionupdate.entity.UpdateInfo

/**
 * Description:
 * Http服务请求接口
 */
interface IHttpUpdateService {

    fun asyncGet(params: Map<String, Any>?, callBack: Callback)
    fun asyncPost(params: Map<String, Any>?, callBack: Callback)

    interface Callback {
        /**
         * 请求成功且返回的升级信息可用时回调
         */
        fun onSuccess(updateInfo: UpdateInfo)

        /**
         * 网络请求出现错误
         */
        fun onError(throwable: Throwable?)
    }

}
