/*
 * Pages times-card history from the platform service. It works like the ride-card presenter,
 * except that every card type requests records. refresh and loadMore both call fetchRecords, which
 * sends the reference time as a cursor. Replies come back on the main thread to onRecordsLoaded,
 * which moves the cursor to the last record, shows non-empty pages and ends paging on a short
 * page.
 */
package com.cytavel.userbundle.business.ridecard.history.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.ridecard.history.model.CardHistoryService;
import com.cytavel.userbundle.business.ridecard.history.model.api.TimesCardRecordAction;
import com.cytavel.userbundle.business.ridecard.history.model.entity.TimesCardHistory;
import com.cytavel.userbundle.business.ridecard.history.model.entity.TimesCardRecord;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class TimesCardHistoryPresenterImpl extends AbstractMustLoginPresenter implements TimesCardHistoryPresenter {

    /**
     * A reply shorter than this is taken as the final page.
     */
    private static final int PAGE_SIZE = 20;
    private int type;
    private View view;
    /**
     * 0 marks the cursor as unset, and the next fetch then uses the current time.
     */
    private long referenceTime = 0;
    /**
     * Stays true until a reply with records arrives; a refresh sets it back to true.
     */
    private boolean firstPage = true;


    public TimesCardHistoryPresenterImpl(Context context, int type, View view) {
        super(context, view);
        this.type = type;
        this.view = view;
    }

    private void onRecordsLoaded(List<TimesCardHistory> records) {
        view.hideLoading();
        updateReferenceTime(records);

        if (records != null && records.size() != 0) {
            firstPage = false;
            view.showRecords(records);
        }
        // Load-more shows only while no page with records has arrived since the last refresh.
        view.setLoadMoreVisible(firstPage);
        // A null reply or one of, say, 7 records signals the end; exactly 20 does not, so the next
        // loadMore may return empty and end paging then.
        if (records == null || records.size() < PAGE_SIZE) {
            view.showNoMoreData();
        }
    }

    private void fetchRecords(boolean reset) {
            TimesCardRecordAction timesCardRecordAction = new TimesCardRecordAction();
            // The reset runs before the zero check, so a refresh always restarts from the current
            // time.
            if (reset) {
                referenceTime = 0;
                firstPage = true;
            }

            if (referenceTime == 0) {
                referenceTime = System.currentTimeMillis();
            }
            timesCardRecordAction.setReferenceTime(referenceTime);
            UserNetClient.INSTANCE
                    .createPlatformService(CardHistoryService.class)
                    .getTimesCardRecord(timesCardRecordAction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(autoDispose())
                    .subscribe(new ApiObserver<TimesCardRecord>(this) {
                        @Override
                        public void onApiSuccess(TimesCardRecord result) {
                            onRecordsLoaded(result.getRecords());
                        }
                    });
    }

    /**
     * Sets the cursor to the last record's time. For example, a page ending at 8000 makes the next
     * request send 8000. An empty page keeps the old cursor.
     */
    private void updateReferenceTime(List<TimesCardHistory> records) {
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
