/*
 * Stores advert messages per page, one per userEvent type, so a page can later check for or take
 * out an event of a given type. Null or blank page ids share a default key. Each call locks the
 * outer map, which makes its read and write steps one unit.
 */
package com.cytavel.advertbundle.interact.cache

import com.cytavel.advertbundle.model.MsgContentModel

import java.util.concurrent.ConcurrentHashMap

class BlockEventCacheImpl : IBlockEventCache {

    private val defaultPageId = "default"
    private val pageEvents = ConcurrentHashMap<String, ConcurrentHashMap<String, MsgContentModel>>()

    override fun cacheEvent(event: MsgContentModel) {
        val pageId = event.pageId
            ?.takeIf { it.isNotBlank() }
            ?: defaultPageId

        // Without the lock, two events for a new page could each create a map, and one of them
        // would be lost.
        synchronized(pageEvents) {
            val map = pageEvents[pageId] ?: ConcurrentHashMap()
            map[event.userEvent] = event
            pageEvents[pageId] = map
        }
    }

    override fun removePage(pageId: String) {
        synchronized(pageEvents) {
            pageEvents.remove(pageId)
        }
    }

    override fun hasEvent(pageId: String, eventType: String): Boolean {
        val key = pageId.ifBlank { defaultPageId }
        return synchronized(pageEvents) {
            pageEvents[key]?.get(eventType) != null
        }
    }

    override fun popEvent(pageId: String, eventType: String): MsgContentModel? {
        val key = pageId.ifBlank { defaultPageId }
        synchronized(pageEvents) {
            val map = pageEvents[key] ?: return null
            if (map.isEmpty()) {
                return null
            }
            val event = map.remove(eventType)
            // Dropping an emptied page entry means a later pop finds no map for that page.
            if (map.isEmpty()) {
                pageEvents.remove(key)
            }
            return event
        }
    }

}
