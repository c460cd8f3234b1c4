/*
 * Sends exposure and click tracking events for grid items through the Lego initializer, and tags
 * each event with pageId and moduleName. trackNewItems compares an incoming list with the stored
 * gridItems. It reports only the items missing from that stored list, then replaces the stored
 * list with the new one. The cache holds only the last list, so an item that drops out and comes
 * back later is reported again. clearItems empties the cache, so every item in the next list gets
 * reported.
 */
package com.cytavel.library.lego.helper.grid.helper

import com.cytavel.library.lego.helper.grid.model.GridItemEntity
import com.cytavel.library.lego.utils.GsonUtil

/**
 * 网格卡片埋点排重管理器
 */
class GridCardTrackManager(
    var pageId: String? = null,
    var moduleName: String? = null
) {
    /**
     * Holds the last list passed to trackNewItems. contains decides membership with GridItemEntity
     * equality.
     */
    var gridItems: MutableList<GridItemEntity>? = ArrayList()

    /**
     * 上报角标曝光埋点
     */
    private fun trackCornerExposure(entity: GridItemEntity) {
        // Corner events go out only when isCornerShow() is exactly true. Both false and null skip
        // them.
        if (entity.isCornerShow() != true) return
        val legoInitializer = com.cytavel.library.lego.getInitializer()
        // 角标信息埋点
        legoInitializer?.trackExpose("platform", "LEGO_block", "block_subscript", HashMap<String, String>().apply {
            put("page_id", pageId ?: "")
            put("module_name", moduleName ?: "")
            put("id", entity.cornerMarkDisplayEntity?.guid ?: "")
            put("gridName", entity.cornerMarkDisplayEntity?.gridName ?: "")
            put("corner_type", entity.cornerMarkDisplayEntity?.resourceType.toString() ?: "")
            put("slotId", entity.cornerMarkDisplayEntity?.slotId ?: "")
            put("creativeId", entity.cornerMarkDisplayEntity?.creativeId ?: "")
        })
    }

    /**
     * 上报角标点击埋点
     */
    private fun trackCornerClick(entity: GridItemEntity) {
        if (entity.isCornerShow() != true) return
        val legoInitializer = com.cytavel.library.lego.getInitializer()
        // 角标信息埋点
        legoInitializer?.trackClick("platform", "LEGO_block", "block_subscript", HashMap<String, String>().apply {
            put("page_id", pageId ?: "")
            put("module_name", moduleName ?: "")
            // The exposure event builds its corner fields one by one, while this click event takes
            // them from createTrackCornerInfo.
            putAll(entity.cornerMarkDisplayEntity?.createTrackCornerInfo() ?: HashMap())
        })
    }

    /**
     * 批量上报网格项目曝光埋点
     */
    private fun trackItemsList(list: List<GridItemEntity>) {
        if (list.isEmpty()) return
        // 组装埋点信息
        val xidlist = arrayListOf<Any?>()
        for (entity in list) {
            // Each item's track info is collected into one list and sent as a single JSON string
            // under "xidlist", so one event covers the whole batch.
            xidlist.add(entity.createTrackInfo())
        }
        // 上报项目列表信息
        val legoInitializer = com.cytavel.library.lego.getInitializer()
        legoInitializer?.trackExpose("platform", "LEGO_block", "block", HashMap<String, String>().apply {
            put("page_id", pageId ?: "")
            put("module_name", moduleName ?: "")
            put("xidlist", GsonUtil.toJson(xidlist) ?: "")
        })
    }

    /**
     * 上报单个网格项目点击埋点
     */
    fun trackItemClick(item: GridItemEntity) {
        // 单个项目点击埋点
        val legoInitializer = com.cytavel.library.lego.getInitializer()
        legoInitializer?.trackClick("platform", "LEGO_block", "block", HashMap<String, String>().apply {
            put("page_id", pageId ?: "")
            put("module_name", moduleName ?: "")
            putAll(item.createTrackInfo())
        })
        // 角标点击埋点
        trackCornerClick(item)
    }

    /**
     * 处理网格列表更新，过滤重复项并上报曝光埋点
     */
    fun trackNewItems(list: List<GridItemEntity>?) {
        if (list.isNullOrEmpty()) return

        // 过滤出需要上报的项目（避免重复曝光）
        val needTrackList = mutableListOf<GridItemEntity>()
        list.forEach { item ->
            if (gridItems?.contains(item) == false) {
                needTrackList.add(item)
            }
        }

        // 批量上报项目曝光埋点
        trackItemsList(needTrackList)
        needTrackList.forEach {
            // 角标曝光埋点
            trackCornerExposure(it)
        }

        // 更新缓存的列表
        gridItems?.clear()
        // The whole new list replaces the cache, including items that were already reported
        // before.
        gridItems?.addAll(list)
    }

    /**
     * 清空缓存列表
     */
    fun clearItems() {
        gridItems?.clear()
    }
}
