package com.cytavel.hotfix.core

/**
 * 扩展属性
 */
class Props(
    val appVersion: String,
    val userId: String,
    var imei: String,
    val systemCode: String,
    val channel: String,
    val googleChannels: Array<String>,
    val buildCode:String
)
