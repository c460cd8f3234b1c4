package com.cytavel.configcenterclient.core

/**
 * 用与指定推送过来的配置项的操作方式
 */
object ConfigActionCode {
    /**
     * 更新
     */
    const val ACTION_UPDATE = "update"

    /**
     * 删除
     */
    const val ACTION_DELETE = "delete"

    /**
     * 增加
     */
    const val ACTION_INSERT = "insert"

}
