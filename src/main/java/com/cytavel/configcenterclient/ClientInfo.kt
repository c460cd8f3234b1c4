package com.cytavel.configcenterclient

/**
 * @param appCode           应用代码
 * @param platformCode      平台代码
 * @param appVersion        应用版本
 * @param modules           需要获取的module
 * */
data class ClientInfo(
    val appCode: String,
    val platformCode: String,
    val appVersion: String,
    val _uuid: String?,
    val modules: Array<String>
)
