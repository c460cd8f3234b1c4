/*
 * Supplies city, source, system and ad codes, any of which may be null.
 */
package com.cytavel.versionupdate.init.config

interface IAppInfo {

    fun getCityCode(): String?

    fun getCityGuid(): String?

    fun getSourceId(): String?

    fun getSystemCode(): String?

    fun getAdCode(): String?

}
