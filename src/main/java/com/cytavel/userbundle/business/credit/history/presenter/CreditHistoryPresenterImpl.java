/*
 * Pages through credit point history with a cursor. loadFirstPage sends an empty guid and replaces
 * the list; loadNextPage sends the lastId from the previous reply and appends, unless reachedEnd
 * is already set. The handlers share lastId, loadedCount and reachedEnd, so a next page follows on
 * from whatever the last handled reply stored. Callbacks return early once the presenter is
 * destroyed, since onDestroy nulls view.
 */
package com.cytavel.userbundle.business.credit.history.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.AbstractMustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.userbundle.business.credit.history.model.api.NewCreditListRequest;
import com.cytavel.userbundle.business.credit.history.model.entity.NewCredit;
import com.cytavel.userbundle.business.credit.history.model.entity.NewCreditList;

import java.util.List;

public class CreditHistoryPresenterImpl extends AbstractMustLoginPresenter implements CreditHistoryPresenter {

    private View view;

    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private int pageSize = 10;

    /**
     * Set by the page handlers from each page's size, and read by loadNextPage to skip further
     * requests.
     */
    private boolean reachedEnd;

    private String lastId = "";

    /**
     * Running total of rows shown; it feeds the has-more flag and decides the empty state when a
     * next page fails.
     */
    private int loadedCount = 0;

    public CreditHistoryPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    /**
     * An empty or null list clears the screen and resets the cursor and count; otherwise the rows
     * replace the list and the cursor moves to the reply's lastId.
     */
    private void handleFirstPage(NewCreditList list) {
        view.setEmpty(false);
        if (EmptyUtils.isEmpty(list.getList())) {
            view.replaceItems(null);
            lastId = "";
            loadedCount = 0;
        } else {
            view.replaceItems(list.getList());

            List<NewCredit> dataList = list.getList();
            if (!EmptyUtils.isEmpty(dataList)) {
                // For 7 rows reachedEnd becomes true (7 < 10); for 10 rows it stays false, so the
                // next page will be requested.
                reachedEnd = dataList.size() < pageSize;
                // A non-empty first page calls setHasMore(false) whatever its size.
                view.setHasMore(false);
            }

            lastId = list.getLastId();
            loadedCount = dataList.size();
        }
    }

    /**
     * An empty reply ends paging; otherwise the rows are appended, and the cursor and count
     * advance before the end check.
     */
    private void handleNextPage(NewCreditList list) {
        view.setEmpty(false);

        if (EmptyUtils.isEmpty(list.getList())) {
            reachedEnd = true;
            // True only if at least 13 rows were already loaded; after a single page of 10 it is
            // false.
            view.setHasMore(loadedCount >= 13);
        } else {
            view.appendItems(list.getList());

            List<NewCredit> dataList = list.getList();
            lastId = list.getLastId();
            loadedCount = loadedCount + dataList.size();
            if (!EmptyUtils.isEmpty(dataList)) {
                reachedEnd = dataList.size() < pageSize;
                // Pages of 10 then 4 give loadedCount 14 and reachedEnd true, so true is passed;
                // pages of 10 then 10 give reachedEnd false, so false is passed.
                view.setHasMore(reachedEnd && loadedCount >= 13);
            }
        }
    }

    /**
     * 获取第一页
     * */
    @Override
    public void loadFirstPage() {

        // Shown before the request; every callback path below hides it again.
        view.showLoading();

        // An empty guid asks for history from the start.
        new NewCreditListRequest()
                .setGuid("")
                .buildCmd(context, new AbstractMustLoginApiCallback<NewCreditList>(this) {

                    @Override
                    public void onApiSuccess(NewCreditList data) {
                        onListLoaded(data);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // The reply can arrive after onDestroy has nulled view, in which case it
                        // is dropped.
                        if (isDestroy() || view == null) {
                            return;
                        }
                        view.finishRefresh();
                        view.hideLoading();
                        // A failed first page shows the empty state regardless of loadedCount.
                        view.setEmpty(true);
                    }

                    // Checks destruction, stops both indicators, then lets handleFirstPage update
                    // the list and cursor.
                    public void onListLoaded(NewCreditList creditList) {
                        if (isDestroy() || view == null) {
                            return;
                        }

                        view.hideLoading();
                        view.finishRefresh();

                        handleFirstPage(creditList);
                    }
                }).execute();
    }

    /**
     * 获取下一页
     * */
    @Override
    public void loadNextPage() {
        // Once past the last page no request is made, but the refresh indicator is still stopped
        // so the screen does not keep waiting.
        if (reachedEnd) {
            view.finishRefresh();
            return;
        }

        view.showLoading();

        // The lastId stored from the previous reply is sent as the cursor.
        new NewCreditListRequest()
                .setGuid(lastId)
                .buildCmd(context, new AbstractMustLoginApiCallback<NewCreditList>(this) {

                    @Override
                    public void onApiSuccess(NewCreditList data) {
                        onListLoaded(data);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (isDestroy() || view == null) {
                            return;
                        }
                        view.finishRefresh();
                        view.hideLoading();
                        // A failed next page shows the empty state only when no rows have
                        // loaded.
                        view.setEmpty(loadedCount == 0);
                    }

                    // Uses the same guard and indicator order as the first page, then
                    // handleNextPage appends.
                    public void onListLoaded(NewCreditList creditList) {
                        if (isDestroy() || view == null) {
                            return;
                        }

                        view.hideLoading();
                        view.finishRefresh();

                        handleNextPage(creditList);
                    }
                }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super, so late callbacks see view == null and return.
        this.view = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records a page-view event through UbtUtil on every resume, not only the first.
        UbtUtil.addPageView("APP_历史记录", "哈啰信用分", null);
    }
}
