/*
 * Holds an A/B test error code and its message. The constructor derives the message from the code,
 * and setErrorInfo can later overwrite both.
 */
package com.cytavel.abtest.core.bean

import java.io.Serializable

data class AbTestErrorInfo(var code:String? = "") : Serializable {
    companion object {
        // 入参为空
        const val ERROR_CODE_EXPERIMENT_ID_EMPTY = "11" //experimentId为空
        const val ERROR_CODE_DEFAULT_VERSION_ID_EMPTY = "12" //defaultVersionId为空

        // 请求异常
        const val ERROR_CODE_TIMEOUT = "13" //超时

        //缓存结果为空
        const val ERROR_CODE_INIT = "14"  //SDK未初始化

        const val ERROR_CODE_DATA_EMPTY = "15"  //服务端数据为空
    }

    /**
     * message sits outside the primary constructor, so the data class's equals, hashCode and copy
     * ignore it.
     */
    var message:String? = ""

    init {
        // A null code, the default empty code or any code other than the five constants gives an
        // empty message.
        message = when(code){
            ERROR_CODE_EXPERIMENT_ID_EMPTY ->{
                "experimentId为空"
            }
            ERROR_CODE_DEFAULT_VERSION_ID_EMPTY ->{
                "defaultVersionId为空"
            }
            ERROR_CODE_TIMEOUT ->{
                "请求超时"
            }
            ERROR_CODE_INIT ->{
                "SDK还未初始化"
            }
            ERROR_CODE_DATA_EMPTY ->{
                "服务端返回空数据"
            }
            else ->{
                ""
            }
        }
    }

    fun setErrorInfo(code: String? = "",message: String? = ""):AbTestErrorInfo{
        // Null arguments are stored as empty strings, and returning this lets calls chain.
        this.code = code ?: ""
        this.message = message ?: ""
        return this
    }
}
