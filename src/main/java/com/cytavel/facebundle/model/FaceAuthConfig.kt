/*
 * Carries the inputs for a face-auth SDK: an Android Context and an optional data string, both
 * mutable and nullable. The companion defines string codes for the auth action and the provider
 * type, plus the KEY_TENCENT_LICENCE constant.
 */
package com.cytavel.facebundle.model

import android.content.Context

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored, and data-class equality and copy cover both the context and the
 * data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FaceAuthConfig(
    /**
     * android库必传
     */
    var context: Context? = null,
    /*认证信息,某些sdk必传*/
    var data: String? = null
) : Serializable {


    /**
     * Action codes choose between a silent check, a shown liveness check and the light-app flow.
     * Type codes name each provider, with HELLOTENCENT and HELLO_VOLC_ENGINE for the app's own
     * integrations and HELLO_BIO_AUTH for a standalone H5 page.
     */
    companion object {

        /**
         * 静默认证，不调起活体认证
         */
        const val FACE_AUTH_ACTION_SILENT = "SILENT"

        /**
         * 显式认证，调起活体认证
         */
        const val FACE_AUTH_ACTION_ACTION = "ACTION"

        /**
         * 轻应用接口活体传
         */
        const val FACE_AUTH_ACTION_LIGHT = "LIGHT"

        /**
         * 阿里云活体识别
         */
        const val FACE_AUTH_TYPE_ALIYUN = "ALI_ANT"


        /**
         * 腾讯云活体识别
         */
        const val FACE_AUTH_TYPE_TENCENT = "TENCENT"

        /**
         * 自有接入的腾讯活体识别
         */
        const val FACE_AUTH_TYPE_TENCENT_HELLO = "HELLOTENCENT"

        /**
         * 阿里云活体识别
         */
        const val FACE_AUTH_TYPE_ALI = "ALI"

        /**
         * 火山引擎
         */
        const val FACE_AUTH_VOLC_ENGINE = "VOLC_ENGINE"

        /**
         * 自有接入的火山引擎
         */
        const val FACE_AUTH_HELLO_VOLC_ENGINE = "HELLO_VOLC_ENGINE"

        /**
         * 独立H5使用
         */
        const val FACE_AUTH_TYPE_INDEPENDENT_HELLO = "HELLO_BIO_AUTH"


        /**
         * 腾讯系license
         */
        const val KEY_TENCENT_LICENCE =
            "YOUR_TENCENT_LICENCE"
    }

}
