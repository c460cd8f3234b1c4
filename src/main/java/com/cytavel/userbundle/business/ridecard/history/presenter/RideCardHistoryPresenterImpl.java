/*
 * Pages ride-card history from the platform service, and only requests records for card type 0.
 * Both refresh and loadMore go through fetchRecords, which sends a reference time as the paging
 * cursor. Replies are observed on the main thread, where onRecordsLoaded moves the cursor, shows
 * non-empty pages and decides whether paging has ended.
 */
package com.cytavel.userbundle.business.ridecard.history.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.ridecard.history.model.CardHistoryService;
import com.cytavel.userbundle.business.ridecard.history.model.api.RideCardRecordAction;
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory;
import com.cytavel.userbundle.business.ridecard.renewals.model.entity.RideCardRecord;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class RideCardHistoryPresenterImpl extends AbstractMustLoginPresenter implements RideCardHistoryPresenter {

    /**
     * A reply with fewer records than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 20;
    private int type;
    private View view;
    /**
     * Paging cursor; 0 means unset, so the next fetch starts from the current time.
     */
    private long referenceTime = 0;
    /**
     * Stays true until a non-empty page arrives; a refresh sets it back to true.
     */
    private boolean firstPage = true;


    public RideCardHistoryPresenterImpl(Context context, int type, View view) {
        super(context, view);
        this.type = type;
        this.view = view;
    }

    private void onRecordsLoaded(List<RideCardHistory> records) {
        view.hideLoading();
        updateReferenceTime(records);

        if (records != null && records.size() != 0) {
            firstPage = false;
            view.showRecords(records);
        }
        // Load-more is visible only while firstPage is still true, that is, until some reply since
        // the last refresh had records.
        view.setLoadMoreVisible(firstPage);
        // Exactly 20 records does not end paging, so one more loadMore may come back empty and end
        // it then; a reply of 12 ends it at once.
        if (records == null || records.size() < PAGE_SIZE) {
            view.showNoMoreData();
        }
    }

    private void fetchRecords(boolean reset) {
        int cardType = type;
        // 仅类型 0 时请求月卡记录
        if (cardType == 0) {
            RideCardRecordAction ideCardRecordAction = new RideCardRecordAction();
            // The reset has to come before the zero check so that a refresh always restarts from
            // the current time rather than the old cursor.
            if (reset) {
                referenceTime = 0;
                firstPage = true;
            }
            if (referenceTime == 0) {
                referenceTime = System.currentTimeMillis();
            }
            ideCardRecordAction.setReferenceTime(referenceTime);
            UserNetClient.INSTANCE
                    .createPlatformService(CardHistoryService.class)
                    .getMonthCardRecord(ideCardRecordAction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose())
                    .subscribe(new ApiObserver<RideCardRecord>(this) {
                        @Override
                        public void onApiSuccess(RideCardRecord result) {
                            onRecordsLoaded(result.getRecords());
                        }
                    });
        }
    }

    /**
     * A page whose last record has time 5000 makes the next loadMore send 5000; a null or empty
     * page leaves the cursor where it was.
     */
    private void updateReferenceTime(List<RideCardHistory> records) {
        if (records != null && records.size() > 0) {
            referenceTime = records.get(records.size() - 1).getTime();
        }
    }

    @Override
    public void refresh() {
        fetchRecords(true);
    }

    @Override
    public void loadMore() {
        fetchRecords(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.view = null;
    }
}
