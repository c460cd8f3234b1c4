/*
 * Serializable corner-mark record for a grid item. resourceType defaults to 1, so
 * withCornerMarkOrDynamicIcon returns true until resourceType is set to zero or below.
 */
package com.cytavel.library.lego.helper.grid.model

import java.io.Serializable

//角标实体类
data class GridCornerMarkEntity(
    var cornerMarkUrl: String? = "",
    var gridGuid: String? = "",
    var gridName: String? = "",
    var guid: String? = "",
    var cornerName: String? = "",
    @GridBadgeEntity.CornerMarkType var resourceType: Int = 1,
    var creativeId: String? = "",
    var slotId: String? = "",
) : Serializable {

    fun withCornerMarkOrDynamicIcon(): Boolean = resourceType > 0

}
