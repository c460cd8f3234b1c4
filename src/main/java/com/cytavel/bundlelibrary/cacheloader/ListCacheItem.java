package com.cytavel.bundlelibrary.cacheloader;

/**
 * An item of a list that is cached locally and paged by time: its time orders the list and serves
 * as the reference for the next page.
 */
public interface ListCacheItem {

    long getTime();
}
