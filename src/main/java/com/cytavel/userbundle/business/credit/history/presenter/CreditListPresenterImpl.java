/*
 * Loads credit records through the cache loader, choosing between the all-records request and the
 * bad-records request by showAll. switchType stores the choice and asks for a refresh, loadMore
 * asks for the next page after lastTimestamp, and both go through requestPage. The callback passes
 * each page to handlePage, which moves the timestamp cursor, replaces or appends rows, and sets
 * the has-more flag. Until switchType is called showAll is false, so loadMore reads bad records.
 */
package com.cytavel.userbundle.business.credit.history.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.cacheloader.model.api.CacheLoaderApi;
import com.cytavel.userbundle.business.credit.history.callback.CreditApiCallback;
import com.cytavel.userbundle.business.credit.history.model.api.BadCreditRecordRequest;
import com.cytavel.userbundle.business.credit.history.model.api.CreditRecordRequest;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

import java.util.List;

public class CreditListPresenterImpl extends AbstractMustLoginPresenter implements CreditListPresenter {

    /**
     * A page of 20 rows sets has-more; 19 rows clears it.
     */
    public static final int PAGE_SIZE = 20;

    private View view;

    private boolean showAll;
    /**
     * Time of the last row seen, sent with each request as the cursor; it stays 0 until a
     * non-empty page arrives.
     */
    private long lastTimestamp = 0L;

    public CreditListPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    /**
     * A null or empty page keeps the previous value, so a later load more sends the same cursor
     * again.
     */
    private void updateLastTimestamp(List<CreditItem> page) {
        if (page != null && page.size() > 0) {
            lastTimestamp = page.get(page.size() - 1).getTime();
        }
    }

    private void handlePage(List<CreditItem> page, boolean refreshOrLoadMore) {
        view.hideLoading();
        // Updated before the empty check, so the cursor moves whenever rows arrive, on refresh or
        // load more.
        updateLastTimestamp(page);

        // page must not be null here; an empty page shows the empty state only on refresh, while
        // load more keeps the rows already shown.
        if (page.size() == 0) {
            view.setEmpty(refreshOrLoadMore);
        } else {
            view.setEmpty(false);

            if (refreshOrLoadMore) {
                view.replaceItems(page);
            } else {
                view.appendItems(page);
            }
        }

        // Also applied to empty pages: 0 rows is below PAGE_SIZE, so has-more turns off.
        view.setHasMore(page.size() >= PAGE_SIZE);
    }

    private void requestPage(boolean refreshOrLoadMore) {
        view.showLoading();

        CacheLoaderApi request;
        Context ctx;
        CreditApiCallback callback;

        // The two branches differ only in request class, type value and load-time tag; both
        // callbacks forward to handlePage the same way.
        if (showAll) {
            request = new CreditRecordRequest()
                    .setType(0)
                    .setRefreshOrLoadMore(refreshOrLoadMore)
                    .setLastItemTimestamp(lastTimestamp)
                    .setLastLoaderTimeTag("last_load_time_credit_all");
            ctx = context;
            callback = new CreditApiCallback(this) {
                @Override
                public void onDataLoaded(List<CreditItem> data, boolean refreshOrLoadMore) {
                    CreditListPresenterImpl.this.handlePage(data, refreshOrLoadMore);
                }
            };
        } else {
            request = new BadCreditRecordRequest()
                    .setType(1)
                    .setRefreshOrLoadMore(refreshOrLoadMore)
                    .setLastItemTimestamp(lastTimestamp)
                    .setLastLoaderTimeTag("last_load_time_credit_bad");
            ctx = context;
            callback = new CreditApiCallback(this) {
                @Override
                public void onDataLoaded(List<CreditItem> data, boolean refreshOrLoadMore) {
                    CreditListPresenterImpl.this.handlePage(data, refreshOrLoadMore);
                }
            };
        }
        // Runs whichever request was built, with the callback that feeds handlePage.
        request.buildCmd(ctx, callback).execute();
    }

    @Override
    public void loadMore() {
        // false marks a load more, so handlePage appends, and an empty page keeps the rows already
        // shown.
        requestPage(false);
    }

    @Override
    public void switchType(boolean showAll) {
        this.showAll = showAll;
        // true marks a refresh, so the page replaces the rows shown for the previous type.
        requestPage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the screen reference once the presenter is destroyed.
        this.view = null;
    }
}
