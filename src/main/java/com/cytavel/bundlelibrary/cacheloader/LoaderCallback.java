package com.cytavel.bundlelibrary.cacheloader;

import com.cytavel.bundlelibrary.cacheloader.command.ListWithCacheCommand;
import com.cytavel.bundlelibrary.cacheloader.loader.LoaderCommand;
import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;

/**
 * What a list loader reports: the login-aware request's events, the refreshed or further pages, and
 * each parsed page as a whole.
 */
public interface LoaderCallback<Data extends ListCacheItem, Result extends LoaderResult<Data>>
        extends LoaderCommand.Callback, ListWithCacheCommand.Callback<Data> {

    void onResult(Result result);
}
