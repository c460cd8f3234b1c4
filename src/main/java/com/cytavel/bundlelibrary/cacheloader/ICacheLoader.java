package com.cytavel.bundlelibrary.cacheloader;

import java.util.List;

/**
 * The local store behind a cached list: items are kept ordered by {@link ListCacheItem#getTime()},
 * newest first, so a page is the items older than a reference time.
 */
public interface ICacheLoader<Item extends ListCacheItem> {

    /** Up to limit cached items older than referenceTime, newest first. */
    List<Item> getCachedItems(long referenceTime, int limit);

    /** The newest count cached items. */
    List<Item> takeCachedItems(int count);

    /** Adds the items to the store. */
    void saveItems(List<Item> items);

    /** Empties the store. */
    void clearItems();

    /** The newest cached item, or null when the store is empty. */
    Item getFirstItem();

    /** Time of the newest cached item. */
    long getLatestTime();

    /** Time of the oldest cached item. */
    long getOldestTime();
}
