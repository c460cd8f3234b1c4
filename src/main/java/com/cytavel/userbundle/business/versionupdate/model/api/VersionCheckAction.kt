package com.cytavel.userbundle.business.versionupdate.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 版本检测
 */
@ActionValue("client.version.check")
class VersionCheckAction(
        val sourceId: String? = null,
        val appVersion: String? = null) : BaseApiModel() {
}
