package com.cytavel.facebundle.model.api

/**
 * Fields are filled per provider; each provider leaves the others' fields null. encrypt uses 0 or
 * 1 and pairs with aes.
 */
class AuthProcessExtInfo(

) {
    /** 人脸核身请求单号  只有腾讯的时候才会用到*/
    var reqKey: String? = null
    /** 人脸核身流程的oss上传策略信息  只有腾讯的时候服务端才返回 */
    var sdkData: String? = null
    /** 核身baseinfo  蚂蚁使用 */
    var riskInfo: String? = null
    /** 脸门结果 s3路径(蚂蚁、火山使用) */
    var videoStr: String? = null
    /** 脸片结果 s3路径(蚂蚁、火山使用) */
    var userImageString: String? = null
    /** AES标识：0未加密，1加密 */
    var encrypt: Int? = null
    /** AES密钥。base64加密.会用server计算的公钥加密。（蚂蚁、火山使用） */
    var aes: String? = null
    /** 用户AES密钥、服务器用私钥解密，再用客户端aes解密视频与图片*/
    var userEncryptAESKey: String? = null
    /** 用户rsa加密后的视频、客户端AES密钥aes解密*/
    var userVideoString: String? = null
    /* 火山token值 */
    var bytedToken: String? = null
}
