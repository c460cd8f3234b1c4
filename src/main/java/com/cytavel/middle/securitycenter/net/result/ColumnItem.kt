package com.cytavel.middle.securitycenter.net.result

/**
 * All fields are nullable and default to empty strings.
 */
data class ColumnItem(
        var title: String? = "",
        var subHeader: String? = "",
        var imageUrl: String? = "",
        var url: String? = ""
)
