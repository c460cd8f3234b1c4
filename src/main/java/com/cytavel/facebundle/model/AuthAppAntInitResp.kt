/*
 * Carries a certifyId that Gson maps by its JSON name and Jackson reads while ignoring unknown
 * fields, and the companion codes 1000 and 1001 mark wake-up success and failure.
 */
package com.cytavel.facebundle.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthAppAntInitResp : Serializable {

    @SerializedName("certifyId")
    var certifyId: String? = null

    companion object {

        /**
         * 唤醒认证成功
         */
        const val AILYUN_AUTH_SUCCESS = 1000

        /**
         * 唤醒认证失败
         */
        const val AILYUN_AUTH_FAILED = 1001
    }
}
