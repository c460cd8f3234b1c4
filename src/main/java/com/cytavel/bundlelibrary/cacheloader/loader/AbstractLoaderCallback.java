/*
 * Adapts the list-with-cache callback to a presenter. Refresh and further-page results both go to
 * the abstract onDataLoaded, with a flag telling them apart, while lifecycle, login errors,
 * cancellation and failures are forwarded to the presenter.
 */
package com.cytavel.bundlelibrary.cacheloader.loader;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.bundlelibrary.cacheloader.LoaderCallback;
import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;

import java.util.List;
import java.util.Objects;

/**
 * 加载器的回调
 **/
public abstract class AbstractLoaderCallback<Data extends ListCacheItem, Result extends LoaderResult<Data>>
        implements LoaderCallback<Data, Result> {

    protected AbstractMustLoginPresenter presenter;

    public AbstractLoaderCallback(AbstractMustLoginPresenter presenter) {
        // The presenter is required because isDestroy and every forwarded method call it without a
        // null check.
        Objects.requireNonNull(presenter, "presenter is marked @NonNull but is null");
        this.presenter = presenter;
    }

    /**
     * 如果需要结果，可以重写，对结果进行处理
     *
     * @param result 回传结果
     */
    @Override
    public void onResult(Result result) {
    }

    @Override
    public void onRefreshed(List<Data> items) {
        onDataLoaded(items, true);
    }

    /**
     * 强制子类实现该方法，对刷新和加载更多进行强制处理
     *
     * @param items   数据列表
     * @param refresh true:刷新，false:加载更多
     */
    public abstract void onDataLoaded(List<Data> items, boolean refresh);

    @Override
    public void onLoadMore(List<Data> items) {
        onDataLoaded(items, false);
    }

    @Override
    public boolean isDestroy() {
        // The list commands check this before delivering, so results stop once the presenter is
        // destroyed.
        return presenter.isDestroy();
    }

    @Override
    public void notLoginOrTokenInvalidError() {
        presenter.notLoginOrTokenInvalidError();
    }

    @Override
    public void onCanceled() {
        presenter.onCanceled();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        presenter.onFailed(errorCode, errorMsg);
    }
}
