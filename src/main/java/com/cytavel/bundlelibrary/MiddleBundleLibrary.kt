/*
 * Holds a replaceable, process-wide broadcast permission config whose default has an empty action
 * and permission.
 */
package com.cytavel.bundlelibrary

import com.cytavel.bundlelibrary.util.broadcastconfig.IBroadcastPermision

/**
 * 保存广播权限配置，默认返回空字符串
 */
object MiddleBundleLibrary {
    var broadcastPermision: IBroadcastPermision = object : IBroadcastPermision {
        override val action: String = ""
        override val permission: String? = ""
    }
}
