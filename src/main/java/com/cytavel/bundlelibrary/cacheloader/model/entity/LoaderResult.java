package com.cytavel.bundlelibrary.cacheloader.model.entity;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

import java.util.List;

/**
 * One page that a list loader receives; each result type says which field of its reply holds the
 * items.
 */
public abstract class LoaderResult<Data extends ListCacheItem> {

    public abstract List<Data> getResult();
}
