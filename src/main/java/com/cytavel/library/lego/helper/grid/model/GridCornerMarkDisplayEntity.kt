/*
 * Holds one grid item's corner-mark data for display and decides what is shown. resourceType
 * chooses between a corner mark and a dynamic icon, while badgeStatus records whether it is shown.
 * isCornerShow combines both, and disappearDynamicIconOrCornerMark sets the hidden state.
 */
package com.cytavel.library.lego.helper.grid.model

data class GridCornerMarkDisplayEntity(
    var gridGuid: String? = "",
    var gridName: String? = "",
    var guid: String? = "",
    var cornerMarkUrl: String? = "",
    var cornerName: String? = "",
    @GridBadgeEntity.CornerMarkType var resourceType: Int = 0,
    var creativeId: String? = "",
    var slotId: String? = "",
    var cornerMarkIndex: Int = 0,
    var badgeStatus: Int = 0,
    var cornerMarkUpdated: Boolean = false
) {

    companion object {
        const val BADGE_INIT =0
        const val NORMAL_CORNER_MARK =1
        const val PRI_CORNER_MARK =2
        const val DYNAMIC_ICON =3
        const val BACK_UP_CORNER_MARK = 4
        /**
         * These badge status values are compared with badgeStatus, not resourceType, so sharing 2
         * with PRI_CORNER_MARK causes no clash.
         */
        const val BADGE_SHOW =2
        const val BADGE_DISAPPEAR =3
    }

    /**
     * Null fields become empty strings, so every key is always present in the map.
     */
    fun createTrackCornerInfo(): HashMap<String, String> = HashMap<String, String>().apply {
        put("id", guid ?: "")
        put("gridName", gridName ?: "")
        put("corner_type", resourceType.toString())
        put("creativeId", creativeId ?: "")
        put("slotId", slotId ?: "")
    }

    /**
     * Any positive type except 3 counts, so backup type 4 also returns true here.
     */
    fun withCornerMark(): Boolean = resourceType > 0 && resourceType != DYNAMIC_ICON

    fun withDynamicIcon(): Boolean = resourceType == DYNAMIC_ICON && !cornerMarkUrl.isNullOrBlank()

    fun withBackupCornerMark(): Boolean = resourceType == BACK_UP_CORNER_MARK


    fun withCornerMarkOrDynamicIcon(): Boolean = resourceType > 0

    /**
     * Clearing the url also makes withDynamicIcon return false afterwards.
     */
    fun disappearDynamicIconOrCornerMark() {
        badgeStatus = BADGE_DISAPPEAR
        if (resourceType == DYNAMIC_ICON) {
            cornerMarkUrl = ""
        }
    }

    fun isCornerShow(): Boolean = (withDynamicIcon() || withCornerMark()) && badgeStatus == BADGE_SHOW
}
