/*
 * Loads red-packet records page by page through RedPacketDetailService, using a time cursor. Each
 * call sends referenceTime, and when a page arrives the cursor moves to just before that page's
 * last record, so the next loadRecords continues from there. Replies are handled on the main
 * thread and tied to the presenter's lifecycle through autoDispose. Overlapping calls would send
 * the same cursor, because both read it before either reply updates it.
 */
package com.cytavel.userbundle.business.redpacket.detail.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.redpacket.detail.model.RedPacketDetailService;
import com.cytavel.userbundle.business.redpacket.detail.model.api.RedPacketDetailAction;
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo;
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketRecord;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RedPacketDetailPresenterImpl extends AbstractMustLoginPresenter implements RedPacketDetailPresenter {

    /**
     * A reply with fewer than 20 rows is treated as the final page.
     */
    public static final int PAGE_SIZE = 20;

    private RedPacketDetailPresenter.View view;

    /**
     * Cursor for the next page; it starts at the time the presenter was constructed.
     */
    private long referenceTime = new Date().getTime();
    /**
     * Stays true until some page returns rows, so a later empty page does not switch the view back
     * to the empty state.
     */
    private boolean empty = true;

    public RedPacketDetailPresenterImpl(Context context, RedPacketDetailPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    // 下一页从最后一条记录之前开始加载
    private void updateReferenceTime(List<RedPacketDetailInfo> result) {
        // Example: if the last row has time 1000, the cursor becomes 999. A null or empty page
        // leaves the cursor unchanged, so the next call repeats the same request.
        if (result != null && result.size() > 0) {
            referenceTime = result.get(result.size() - 1).getTime() - 1;
        }
    }

    @Override
    public void loadRecords() {
        view.showLoading();

        final RedPacketDetailAction redPacketAction = new RedPacketDetailAction();
        redPacketAction.setReferenceTime(referenceTime);
        UserNetClient.instance.createPlatformService(RedPacketDetailService.class)
                .getRedpacketDetail(redPacketAction)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver(this) {
                    @Override
                    public void onApiSuccess(Object data) {
                        onRecordsLoaded((RedPacketRecord) data);
                    }

                    public void onRecordsLoaded(RedPacketRecord record) {
                        view.hideLoading();

                        List<RedPacketDetailInfo> result = record.getResult();
                        // Null records are treated as an empty page, so the size checks below
                        // cannot throw.
                        if (result == null) {
                            result = Collections.emptyList();
                        }
                        updateReferenceTime(result);

                        if (!result.isEmpty()) {
                            empty = false;
                            view.showRecords(result);
                        }

                        // Called on every page with the accumulated flag, not just the emptiness
                        // of this page.
                        view.showEmpty(empty);

                        // Example: 20 rows send no signal, while 7 rows, or 0, call
                        // showNoMoreData.
                        if (result.size() < PAGE_SIZE) {
                            view.showNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
