package com.cytavel.bundlelibrary.cacheloader.command;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.corebundle.net.command.inter.BaseApiCommand;
import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;
import com.cytavel.corebundle.net.command.inter.FailedCallback;

import java.util.List;

/**
 * 接口命令对象
 **/
public interface ListApiCommand<Item extends ListCacheItem> extends BaseApiCommand {

    /**
     * 正向加载，即头部加载
     */
    int DIRECTION_FORWARD = 1;
    /**
     * 只向加载，即尾部加载
     */
    int DIRECTION_BACKWARD = -1;

    /**
     * 设置方向
     *
     * @param direction 查询顺序
     */
    void setDirection(int direction);

    /**
     * 设置参考时间
     *
     * @param referenceTime 设置参考时间
     */
    void setReferenceTime(long referenceTime);

    /**
     * 设置回调
     *
     * @param callback 请求成功，或则失败时回调
     */
    <T extends Item> void setCallback(Callback<T> callback);

    /**
     * 查询多少数据
     *
     * @param limit 最大数量
     */
    void setLimit(int limit);


    /**
     * Callback for one list request; onLoaded may receive null, since the loader command passes
     * null when the response has no parseable result.
     */
    interface Callback<Item extends ListCacheItem> extends CallbackLifeCycle, FailedCallback {

        /**
         * 请求成功，得到数据列表
         *
         * @param items 加载到的列表数据
         */
        void onLoaded(List<Item> items);
    }
}
