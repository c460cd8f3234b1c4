/*
 * Carries one experiment's chosen version and arguments, with type naming the source and an
 * optional error.
 */
package com.cytavel.abtest.core.bean

class AbTestResult (
    val experimentId : String,
    val versionID : String?,
    val versionArgs: Map<String, String>?,
    val type : Int = DEFAULT,
    val error: AbTestErrorInfo? = null
){

    companion object{
        const val ONLINE = 0  //在线获取
        const val CACHE = 1  //离线缓存
        const val DEFAULT = 2  //默认值
    }

}
