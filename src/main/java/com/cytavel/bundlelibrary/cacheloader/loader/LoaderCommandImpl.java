/*
 * Performs one login-required HTTP request for a page of list items and parses the reply. Callers
 * first set direction, reference time, limit and a list callback. requestApi copies these, with
 * the user's token, into the CacheLoaderApi and submits it with key as the request target.
 * handleResponse parses the reply into the API's result class, then notifies the list callback and
 * after it the loader callback.
 */
package com.cytavel.bundlelibrary.cacheloader.loader;

import android.content.Context;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.cytavel.bundlelibrary.business.command.impl.AbstractMustLoginApiCommandImpl;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.bundlelibrary.cacheloader.LoaderCallback;
import com.cytavel.bundlelibrary.cacheloader.command.ListApiCommand;
import com.cytavel.bundlelibrary.cacheloader.model.api.CacheLoaderApi;
import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;
import com.cytavel.corebundle.net.model.api.ApiResponse;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 列表缓存loader接口Impl
 *
 **/
public class LoaderCommandImpl<Data extends ListCacheItem, Result extends LoaderResult<Data>>
        extends AbstractMustLoginApiCommandImpl<ApiResponse> implements LoaderCommand<Data> {

    /**
     * 请求列表的Api
     */
    private CacheLoaderApi api;
    /**
     * 每次请求多少数据
     */
    private int limit;
    /**
     * 查询数据的顺序
     */
    private int direction;

    /**
     * 需要加载的链接地址
     */
    protected String key;

    /**
     * 参考数据的时间
     */
    private long referenceTime;

    /**
     * 列表回调
     */
    private ListApiCommand.Callback<Data> listCallback;
    /**
     * 加载器的自由回调
     */
    private LoaderCallback<Data, Result> loaderCallback;


    public LoaderCommandImpl(Context context, String key,
                             CacheLoaderApi api, LoaderCallback<Data, Result> loaderCallback) {
        // loaderCallback is given to the parent and also kept here for onResult.
        super(context, loaderCallback);
        this.api = api;
        this.loaderCallback = loaderCallback;
        this.key = key;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    @Override
    protected void requestApi(UserInfo userInfo, NetCallback<ApiResponse> processor) {
        // Settings are copied at request time, so only setters called before the request take
        // effect; a limit never set stays 0.
        api.setDirection(direction);
        api.setLimit(limit);
        api.setReferenceTime(referenceTime);
        api.setToken(userInfo.getToken());
        // key is passed as the first argument to submitHttpRequest, and processor receives the
        // reply.
        CKNetworking.client().submitHttpRequest(key, api, processor);
    }

    @Override
    public <T extends Data> void setCallback(ListApiCommand.Callback<T> callback) {
        // Unchecked cast: a callback typed for a subtype of Data is stored as one for Data, and
        // handleResponse passes it the parsed list as it comes.
        this.listCallback = (ListApiCommand.Callback<Data>) callback;
    }

    @Override
    protected void handleResponse(final ApiResponse response) {
        // With no list callback, or a destroyed one, the reply is dropped and
        // loaderCallback.onResult is not called either.
        if (listCallback != null && !listCallback.isDestroy()) {
            Result result = null;

            // Only a Map payload is parsed, by turning it into JSON text and back into
            // api.getResultClazz(); any other payload is handled as no result.
            if (response.getData() instanceof Map) {
                final String jsonData = new JSONObject((Map) response.getData()).toString();
                result = (Result) JsonUtils.jsonToObject(jsonData, api.getResultClazz());
            }

            // No result, or a result with a null item list, reaches the list callback as
            // onLoaded(null), which ListWithCacheCommandImpl treats as an empty response.
            if (null == result || null == result.getResult()) {
                listCallback.onLoaded(null);
                loaderCallback.onResult(null);
            } else {
                // The items go to the list callback before onResult is called.
                listCallback.onLoaded(result.getResult());
                loaderCallback.onResult(result);
            }
        }
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
