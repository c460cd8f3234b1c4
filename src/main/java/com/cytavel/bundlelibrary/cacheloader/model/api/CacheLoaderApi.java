package com.cytavel.bundlelibrary.cacheloader.model.api;

import android.content.Context;

import com.cytavel.bundlelibrary.cacheloader.ICacheLoader;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.bundlelibrary.cacheloader.LoaderCallback;
import com.cytavel.bundlelibrary.cacheloader.command.MustLoginListWithCacheCommand;
import com.cytavel.bundlelibrary.cacheloader.command.MustLoginListWithCacheCommandImpl;
import com.cytavel.bundlelibrary.cacheloader.loader.LoaderCommandImpl;
import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;
import com.cytavel.corebundle.net.command.inter.ICommand;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.dbbundle.table.ListDataCacheTable;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A list request whose pages are kept in a local table: the request carries the paging fields
 * (direction, limit, reference time) the loader command fills in, and buildCmd makes the login-aware
 * command that reads the table first and asks the server for what it lacks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CacheLoaderApi<Data extends ListCacheItem, Table extends ListDataCacheTable,
        Result extends LoaderResult<Data>> extends ApiRequest<Data> {

    /**
     * Page size when the caller sets none.
     */
    public static final int DEFAULT_LIMIT = 20;

    private int direction;
    private int limit;
    private long referenceTime;

    @JsonIgnore
    private boolean refreshOrLoadMore;
    @JsonIgnore
    private long lastItemTimestamp;
    @JsonIgnore
    private String lastLoaderTimeTag;

    public CacheLoaderApi(String action, String url) {
        super(action, url);
    }

    @JsonIgnore
    public abstract Class<Table> getTableClazz();

    @JsonIgnore
    public abstract Class<Result> getResultClazz();

    /**
     * The command: true loads the newest page, false the page older than the last item's time; the
     * time tag names the stored last-refresh time of this list.
     */
    @JsonIgnore
    public ICommand buildCmd(Context context, final LoaderCallback<Data, Result> callback) {
        LoaderCommandImpl<Data, Result> apiCommand = new LoaderCommandImpl<>(context, apiUrl, this, callback);
        int pageSize = limit > 0 ? limit : DEFAULT_LIMIT;
        return new MustLoginListWithCacheCommandImpl<Data>(context, pageSize, refreshOrLoadMore, lastItemTimestamp,
                lastLoaderTimeTag, new TableCacheLoader(), apiCommand,
                new MustLoginListWithCacheCommand.Callback<Data>() {
                    @Override
                    public void onRefreshed(List<Data> items) {
                        callback.onRefreshed(items);
                    }

                    @Override
                    public void onLoadMore(List<Data> items) {
                        callback.onLoadMore(items);
                    }

                    @Override
                    public void notLoginOrTokenInvalidError() {
                        callback.notLoginOrTokenInvalidError();
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        callback.onFailed(errCode, errMsg);
                    }

                    @Override
                    public boolean isDestroy() {
                        return callback.isDestroy();
                    }
                });
    }

    /**
     * The items of this list in its table, one row per item: its time and its json.
     */
    private class TableCacheLoader implements ICacheLoader<Data> {

        private final LongProperty time = new LongProperty(getTableClazz(), "time");

        private List<Data> toItems(List<Table> rows) {
            List<Data> items = new ArrayList<>();
            for (Table row : rows) {
                Data item = JsonUtils.jsonToObject(row.getData(), getDataClazz());
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        @Override
        public List<Data> getCachedItems(long referenceTime, int limit) {
            return toItems(SQLite.select().from(getTableClazz()).where(time.lessThanOrEq(referenceTime - 1))
                    .orderBy(time, false).limit(limit).queryList());
        }

        @Override
        public List<Data> takeCachedItems(int count) {
            return toItems(SQLite.select().from(getTableClazz()).where().orderBy(time, false).limit(count).queryList());
        }

        @Override
        public void saveItems(List<Data> items) {
            if (items == null) {
                return;
            }
            for (Data item : items) {
                try {
                    Table row = getTableClazz().newInstance();
                    row.setTime(item.getTime());
                    row.setData(JsonUtils.objectToJson(item));
                    row.save();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public void clearItems() {
            SQLite.delete().from(getTableClazz()).execute();
        }

        @Override
        public Data getFirstItem() {
            List<Data> first = takeCachedItems(1);
            return first.isEmpty() ? null : first.get(0);
        }

        @Override
        public long getLatestTime() {
            Table row = SQLite.select().from(getTableClazz()).where().orderBy(time, false).limit(1).querySingle();
            return row == null ? -1 : row.getTime();
        }

        @Override
        public long getOldestTime() {
            Table row = SQLite.select().from(getTableClazz()).where().orderBy(time, true).limit(1).querySingle();
            return row == null ? -1 : row.getTime();
        }
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getReferenceTime() {
        return referenceTime;
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    public CacheLoaderApi<Data, Table, Result> setRefreshOrLoadMore(boolean refreshOrLoadMore) {
        this.refreshOrLoadMore = refreshOrLoadMore;
        return this;
    }

    public CacheLoaderApi<Data, Table, Result> setLastItemTimestamp(long lastItemTimestamp) {
        this.lastItemTimestamp = lastItemTimestamp;
        return this;
    }

    public CacheLoaderApi<Data, Table, Result> setLastLoaderTimeTag(String lastLoaderTimeTag) {
        this.lastLoaderTimeTag = lastLoaderTimeTag;
        return this;
    }
}
