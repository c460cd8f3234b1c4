/*
 * Gathers pages of score records: addList appends a page and takes over its hasMore flag, and
 * getLastId gives the last record's guid, or null when empty.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.model

data class MissionScoreListEntity(
    var pageData: MutableList<MissionScoreEntity> = mutableListOf(),
    var hasMore: Boolean = false
) {
    fun addList(entity: MissionScoreListEntity) {
        entity.pageData.forEach {
            this.pageData.add(it)
        }
        hasMore = entity.hasMore
    }

    fun getLastId(): String? {
        if (pageData.isEmpty()) {
            return null
        }
        return pageData.last().guid
    }

}
