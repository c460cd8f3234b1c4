/*
 * Contract between the red-packet detail screen and its presenter. The screen calls loadRecords
 * once per page, and the presenter answers through View with the records, the empty flag and an
 * end-of-list signal, along with the inherited loading and error callbacks.
 */
package com.cytavel.userbundle.business.redpacket.detail.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo;

import java.util.List;

public interface RedPacketDetailPresenter extends BasePresenter {

    void loadRecords();

    interface View extends ErrorMessageView, LoadingView {
        void showRecords(List<RedPacketDetailInfo> records);

        void showEmpty(boolean empty);

        void showNoMoreData();
    }

}
