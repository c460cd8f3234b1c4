/*
 * Contract between the balance detail screen and its presenter. The view reports recharge,
 * withdraw and wallet detail clicks. The presenter pushes the balance figures, the withdraw button
 * state and the error messages back through the nested View.
 */
package com.cytavel.userbundle.business.balancedetail.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.List;

public interface BalanceDetailPresenter extends BasePresenter {


  void onRechargeClick();

  interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {

    void showErrorMsgList(List<String> errorMsgList);

    /**
     * Receives true only when the charge amount parses to a number above zero. It is not called at
     * all when withdrawing is hidden or the charge amount is empty.
     */
    void setWithdrawEnabled(boolean gt);

    void onDataLoaded();

    void setWithdrawVisible(boolean showWithdraw);

    void setAccountBalance(String accountBalance);

    void setChargeAmount(String chargeAmount);

    void setGiveAmount(String giveAmount);
  }

  void onWithdrawClick();

  void onWalletDetailClick();

}
