/*
 * Maps a raw HiResponse onto one of four sealed ApiResult variants so callers can branch
 * exhaustively. The result factory reads the response flags and copies code, message and data into
 * the matching variant, keeping the whole response inside Exception when no flag matches.
 */
package com.cytavel.middle.securitycenter.net.result

import com.cytavel.networking.http.core.HiResponse

/**
 * 调用服务端接口的结果
 */
sealed class ApiResult<R> private constructor(var code: Int? = null, var msg: String? = null) {
    /**
     * 正常返回数据
     */
    data class Success<T>(val data: T? = null) : ApiResult<T>(null, null)

    /**
     * 接口失败或异常
     */
    class Error<T>(code: Int?, msg: String?, val data: T? = null) : ApiResult<T>(code, msg)

    /**
     * token失效
     */
    class TokenError(code: Int? = 0) : ApiResult<Any>(code, null)

    /**
     * 其他情况
     */
    class Exception<T> (val result: HiResponse<T>) : ApiResult<T>(null, null)

    companion object {
        /**
         * 参数无效
         */
        fun invalidParam(): ApiResult<Any> = Exception<Any>(HiResponse<Any>(102, "", null))

        fun <Result> result(result: HiResponse<Result>): ApiResult<Result> {
            return when {
                // Branches are checked top to bottom, so a response flagged both failed and
                // token-invalid becomes Error, never TokenError.
                result.isSuccess -> {
                    Success<Result>(data = result.data)
                }
                result.isApiFailed || result.isException -> {
                    Error<Result>(result.code, result.msg, result.data)
                }
                result.isTokenError -> {
                    // TokenError is typed ApiResult<Any> and carries no data, so this cast is
                    // unchecked.
                    @Suppress("UNCHECKED_CAST")
                    TokenError(result.code) as ApiResult<Result>
                }
                else -> Exception(result)
            }
        }
    }
}
