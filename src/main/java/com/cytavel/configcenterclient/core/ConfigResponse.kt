/*
 * Server reply: a status code, modules keyed by string, and a message.
 */
package com.cytavel.configcenterclient.core

import java.io.Serializable

/**
 * 服务器返回的实体对象
 */
class ConfigResponse : Serializable {

    var code = -1

    var data: Map<String, ModuleItem>? = null

    var msg: String? = null
}
