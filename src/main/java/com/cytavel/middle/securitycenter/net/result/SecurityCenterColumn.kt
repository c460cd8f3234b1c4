/*
 * Describes a titled column of items with a more link; moreFlag defaults to true.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class SecurityCenterColumn(
        var title: String? = "",
        var moreUrl: String? = "",
        var columnItems: MutableList<ColumnItem>? = null,
        var moreFlag: Boolean = true
) : Serializable
