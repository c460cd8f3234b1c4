/*
 * Sets the contract between the balance withdrawal screen and its presenter. The presenter takes
 * detail data, the saved-account choice and the submit. The nested View receives the masked
 * account, the confirm data, the submit state, the form reset and the success call, and it
 * inherits error and loading display.
 */
package com.cytavel.userbundle.business.redpacket.account.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.redpacket.home.model.entity.RedPacketWithdrawDetailEntity;

public interface RedpacketToCashPresenter extends BasePresenter {

    /**
     * 展示提现详情
     * @param entity 提现详情实体
     */
    void showWithdrawDetail(RedPacketWithdrawDetailEntity entity);

    /**
     * sum is the amount, passed straight on to View.showConfirm.
     */
    void resolveAccount(String sum, String enterAccount, String enterName);

    void setUseSavedAccount(boolean use);

    void withdraw(String amount, String account, String accountName);

    interface View extends ErrorMessageView, LoadingView{
        void showAccount(String account, String name);

        void showConfirm(String sum, String account, String name);

        void setSubmitEnabled(boolean enable);

        void resetForm();

        void onWithdrawSuccess();
    }
}
