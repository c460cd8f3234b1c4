package com.cytavel.facebundle.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * {
 * 	  "status": 授权状态,
 * 	  "url": 协议页面链接,
 * 	  "ver": "6fffe88ad7cb",
 * 	  "authItems": [
 *                  "姓名",
 *                  "身份证号"
 *                  ],
 *    "faceAuthHeadPortraitImg" :头像链接
 * }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthAgreementResp {
    /**
     * 1去授权
     * 2去申明
     * 授权状态
     */
    var status: Int? = null

    /**
     * 认证协议的H5页面
     */
    var url: String? = null

    /**
     * Kept as a plain string and not checked here.
     */
    var ver: String? = null

    /**
     * 需要认证的信息
     * e.g. 姓名，身份证等信息
     */
    var authItems: Array<String>? = null

    /***
     * 头像链接
     */
    var faceAuthHeadPortraitImg: String? = null


    /**
     * Values for status: 1 means authorize, 2 means declare. Any other value or null matches
     * neither.
     */
    companion object {
        const val AUTH_GO_AUTHORIZE = 1
        const val AUTH_GO_DECLARE = 2
    }
}
