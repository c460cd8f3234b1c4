/*
 * Loads one page of time-ordered items by combining a local cache with a list API command. run
 * picks the path from refresh. A refresh asks the API, through firstPageCallback, for items newer
 * than the newest cached time. A further page reads the cache from referenceTime and, when it is
 * short of limit, asks the API through morePageCallback for the rest, older than the oldest cached
 * time. Both callbacks merge and save on a background thread, then deliver on the main thread only
 * while the caller's callback is not destroyed. The single apiCommand is reconfigured by its
 * setters right before each execute, and the time of the last refresh is kept in shared
 * preferences under key.
 */
package com.cytavel.bundlelibrary.cacheloader.command;

import android.content.Context;

import com.cytavel.bundlelibrary.cacheloader.ICacheLoader;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.publicbundle.sp.SPHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 列表缓存接口
 *
 **/
public class ListWithCacheCommandImpl<Item extends ListCacheItem> extends AbstractIOCommand implements ListWithCacheCommand {

    /**
     * 参考数据的时间
     * 从这个时间开始拿数据
     */
    private long referenceTime;
    /**
     * 网络请求列表的实例Api接口
     */
    private ListApiCommand apiCommand;
    /**
     * 回调
     */
    private ListWithCacheCommand.Callback<Item> callback;
    /**
     * 最大加载数量
     */
    private int limit;
    /**
     * 缓存器实例
     */
    private ICacheLoader<Item> cacheLoader;
    /**
     * 上次刷新的时间就的key值
     */
    private String key;
    /**
     * 是否是刷新，主要是判断第一页和不是第一页的加载部位
     */
    private boolean refresh;

    /**
     * key names the last-refresh-time entry in the preferences; referenceTime is read only by the
     * cache reads of the further-page path.
     */
    public ListWithCacheCommandImpl(Context context,
                                    int limit,
                                    boolean refresh,
                                    long referenceTime,
                                    String key,
                                    ICacheLoader<Item> cacheLoader,
                                    ListApiCommand apiCommand,
                                    ListWithCacheCommand.Callback<Item> callback) {
        super(context);
        this.limit = limit;
        this.refresh = refresh;
        this.referenceTime = referenceTime;
        this.key = key;
        this.cacheLoader = cacheLoader;
        this.apiCommand = apiCommand;
        this.callback = callback;
    }

    /**
     * 更多页的时候回调
     */
    private ListApiCommand.Callback<Item> morePageCallback = new ListApiCommand.Callback<Item>() {
        @Override
        public void onLoaded(final List<Item> items) {
            //存在items里面，然后回掉到主线程，更新UI
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    // A new list is built for each response, so the list handed to the main thread
                    // is separate from the API's list.
                    final List<Item> list = new ArrayList<>();
                    // On a further page the cache is read again from referenceTime, so with limit
                    // 20 and 15 cached items the API was asked for 5 and the caller gets the 15
                    // cached items followed by those 5; on the refresh path that lands here only
                    // the API items are delivered.
                    if (!refresh) {//非刷新时，先合并缓存中的数据
                        list.addAll(cacheLoader.getCachedItems(referenceTime, limit));
                    }
                    // onLoaded can receive null, in which case only the cached items are kept.
                    if (items != null) {
                        list.addAll(items);
                    }

                    // Delivery is posted before saving, so the caller may see the items before
                    // they are in the cache.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !callback.isDestroy()) {
                                callback.onLoadMore(list);
                            }
                        }
                    });
                    //回调后将数据缓存，供下次使用
                    if (items != null) {
                        // Only the API items are saved; the cached items already in list are not
                        // written back.
                        cacheLoader.saveItems(items);
                    }
                }
            });
        }

        // With no callback the command counts as alive, so a response is still processed and its
        // items still cached.
        @Override
        public boolean isDestroy() {
            if (callback != null) {
                return callback.isDestroy();
            }
            return false;
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (callback != null && !callback.isDestroy()) {
                callback.onFailed(errorCode, errorMsg);
            }
        }
    };
    /**
     * 刷新第一页时回调
     */
    private ListApiCommand.Callback<Item> firstPageCallback = new ListApiCommand.Callback<Item>() {
        @Override
        public void onLoaded(final List<Item> items) {
            // Runs off the main thread because it reads and rewrites the cache.
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    //存在于缓存中，从缓存中取，保持用户体验
                    if (containsItem(cacheLoader.getFirstItem(), items)) {

                        // 去掉最后一个元素
                        items.remove(items.size() - 1);

                        // Overlap case: the response reached the newest cached item, so after its
                        // last element is dropped the network items are topped up from the cache;
                        // with limit 20 and 6 items returned, 5 are kept and 15 are taken via
                        // takeCachedItems.
                        final List<Item> list = new ArrayList<>(items);
                        // 补充完整数据
                        int need = limit - items.size();
                        if (need > 0) {
                            list.addAll(cacheLoader.takeCachedItems(need));
                        }

                        // Saving comes after takeCachedItems, so the page is filled from the cache
                        // as it was before this response; only the network items are saved.
                        cacheLoader.saveItems(items);

                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null && !callback.isDestroy()) {
                                    callback.onRefreshed(list);
                                }
                            }
                        });
                    } else {//不存在于缓存汇总
                        // No overlap, or no list at all: the cache is replaced only when a list
                        // arrived, so a null response leaves the old cache intact while the caller
                        // gets an empty list.
                        if (items != null) {
                            cacheLoader.clearItems();
                            cacheLoader.saveItems(items);
                        }

                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null && !callback.isDestroy()) {
                                    callback.onRefreshed(items != null ? new ArrayList(items) : new ArrayList());
                                }
                            }
                        });
                    }

                    // Reached on both branches, including a null response, but never from
                    // onFailed, so only a successful load updates the stored refresh time.
                    saveRefreshTime();
                }
            });
        }

        @Override
        public boolean isDestroy() {
            if (callback != null) {
                return callback.isDestroy();
            }
            return false;
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (callback != null && !callback.isDestroy()) {
                callback.onFailed(errorCode, errorMsg);
            }
        }
    };

    /**
     * 从服务器中加载更多，用户存在于缓存中每一页都保持用户体验
     */
    private void loadFromNetwork(long referenceId, int limit) {
        // DIRECTION_BACKWARD loads older items from the reference time.
        apiCommand.setDirection(ListApiCommand.DIRECTION_BACKWARD);
        apiCommand.setReferenceTime(referenceId);
        apiCommand.setLimit(limit);
        apiCommand.setCallback(morePageCallback);
        // execute runs only after direction, reference time, limit and callback are all set on the
        // shared apiCommand, because loadLatest configures the same instance differently.
        apiCommand.execute();
    }

    /**
     * 判断数据item是否包含在数据列表items内
     *
     * @param item  数据
     * @param items 数据列表
     * @return true 包含
     */
    private boolean containsItem(Item item, List<Item> items) {
        // A null response list or a null first cached item counts as no overlap.
        if (items == null || item == null) {
            return false;
        }

        for (Item it : items) {
            // Items are matched by getTime alone, not equals, so any response item with the cached
            // first item's time counts as a match.
            if (it.getTime() == item.getTime()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加载最新的数据
     */
    private void loadLatest() {
        // 找到最新一条数据
        long referenceId = cacheLoader.getLatestTime();
        // -1 is treated as no cached time; the fallback is the stored refresh time, then the
        // current time.
        if (-1 == referenceId) {
            //从上次刷新时间开始
            referenceId = getLastRefreshTime();
            // With neither a cached time nor a stored refresh time, a backward load from now is
            // made instead, so results arrive through morePageCallback as onLoadMore rather than
            // onRefreshed, and the cache is not cleared first.
            if (-1 == referenceId) {
                //从当前时间开始
                loadFromNetwork(new Date().getTime(), limit);
                return;
            }
        } else {
            // The forward range starts just before the newest cached time; a response item at that
            // time is what firstPageCallback treats as overlap.
            referenceId = referenceId - 1;
        }

        // 正向加载
        apiCommand.setDirection(ListApiCommand.DIRECTION_FORWARD);
        // A reference taken from the stored refresh time is passed unchanged; only a cached time
        // is reduced by one.
        apiCommand.setReferenceTime(referenceId);
        apiCommand.setLimit(limit);
        apiCommand.setCallback(firstPageCallback);
        apiCommand.execute();
    }

    /**
     * 获得上次刷新的时间
     *
     * @return 成功：刷新时间，失败:-1
     */
    private long getLastRefreshTime() {
        // Reads and writes both use the preferences file last_refresh_time_new keyed by key, so
        // commands built with the same key share one refresh time.
        final SPHandle spHandle = SPHandle.getInstance(context, "last_refresh_time_new");
        // -1 is returned when nothing is stored, which loadLatest treats as no refresh time.
        return spHandle.getLong(key, -1L);
    }

    /**
     * 保存上次刷新时间
     */
    private void saveRefreshTime() {
        final SPHandle spHandle = SPHandle.getInstance(context, "last_refresh_time_new");
        // The wall-clock time of the refresh is stored, not the time of any item.
        spHandle.putLong2(key, new Date().getTime());
    }

    /**
     * 从缓存中加载数据，不满一页时从网络补充
     */
    private void loadFromCache() {
        final List<Item> list = cacheLoader.getCachedItems(referenceTime, limit);

        int need = limit - list.size();
        // When the cache is short nothing is delivered here; morePageCallback re-reads the cache
        // and delivers both parts together. With limit 20 and 12 cached items, 8 older items are
        // requested.
        if (need > 0) {//不满一页，去请求更多
            long startTime = cacheLoader.getOldestTime();
            loadFromNetwork(startTime, need);
        } else {
            //从缓存中获取数据回调给调用者
            if (callback != null && !callback.isDestroy()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        // The destroy check is repeated on the main thread because the caller may
                        // be destroyed between posting and running.
                        if (callback != null && !callback.isDestroy()) {
                            callback.onLoadMore(list);
                        }
                    }
                });
            }
        }
    }


    /**
     * 如果是刷新，进行网络请求
     * 如果不是刷新，就进行从缓存中获取数据
     */
    @Override
    public void run() {
        // refresh is fixed at construction, so each instance performs one kind of load.
        if (refresh) {
            loadLatest();
        } else {
            loadFromCache();
        }
    }
}
