/*
 * Pairs a title with a nullable list of settings, Java-serializable.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class SecurityCenterSettings(
        var title: String? = "",
        var setList: MutableList<SettingItem>? = null
) : Serializable
