/*
 * An icon string and content text for one tip, Java-serializable.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class SecurityCenterTip(
        var icon: String? = "",
        var content: String? = ""
) : Serializable
