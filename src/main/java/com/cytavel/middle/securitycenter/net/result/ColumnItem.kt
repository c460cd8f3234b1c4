/*
 * Serializable column entry holding a title, subheader, image URL and link URL, all defaulting to
 * empty.
 */
package com.cytavel.middle.securitycenter.net.result

import java.io.Serializable

data class ColumnItem(
        var title: String? = "",
        var subHeader: String? = "",
        var imageUrl: String? = "",
        var url: String? = ""
) : Serializable
