package com.cytavel.devicefingerprint

/**
 * 服务端设备指纹：服务端为本设备下发的 hello token，H5 和人脸认证在请求里带上它。
 * 进程内保存最近一次下发的 token，未下发时为 null（调用方此时不带该字段）。
 */
object ServerFingerprint {

    @Volatile
    private var issuedToken: String? = null

    fun getHelloToken(): String? = issuedToken

    /**
     * 收到服务端下发的 token 时更新
     */
    fun onHelloTokenIssued(token: String?) {
        issuedToken = token?.takeIf { it.isNotBlank() }
    }
}
