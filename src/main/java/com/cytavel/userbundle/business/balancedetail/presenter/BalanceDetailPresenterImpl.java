/*
 * Drives the balance detail screen. Each onResume shows loading, fetches the balance detail, fills
 * the view and remembers the settle amount. A withdraw click fetches the withdraw detail, handles
 * special failure codes and runs the certificate check. It then either shows a fill-info dialog or
 * opens the withdraw screen with the completed WithdrawDetailEntity. The settle amount is the
 * state the two flows share, so a withdraw started before any balance response arrives carries a
 * null settle amount.
 */
package com.cytavel.userbundle.business.balancedetail.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.pay.IPayService;
import com.cytavel.userbundle.business.balancedetail.BalanceService;
import com.cytavel.userbundle.business.balancedetail.DriverWithdrawUtil;
import com.cytavel.userbundle.business.balancedetail.UserWithdrawCheckCertUtil;
import com.cytavel.userbundle.business.balancedetail.model.api.BalanceDetailAction;
import com.cytavel.userbundle.business.balancedetail.model.api.WithdrawDetailAction;
import com.cytavel.userbundle.business.balancedetail.model.entity.BalanceDetailEntity;
import com.cytavel.userbundle.business.balancedetail.model.entity.CheckAuthenticationEntity;
import com.cytavel.userbundle.business.balancedetail.model.entity.WithdrawDetailEntity;
import com.cytavel.userbundle.business.financebanner.FinanceBannerComponent;
import com.cytavel.userbundle.business.wallet.walletdetail.WalletDetailActivity;
import com.cytavel.userbundle.business.withdrawal.UserWithdrawalActivity;
import com.cytavel.userbundle.config.UserGlobalConfig;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.HashMap;

public class BalanceDetailPresenterImpl extends AbstractMustLoginPresenter implements
    BalanceDetailPresenter {

  private final String bannerKey = "19ef7c64342b458eb66094be3043e6d5";
  private final String bannerSecret = "d4eb4a70bc7e205e3172a97935c311a6";
  private View balanceView;
  /**
   * Written by each balance detail load and copied into the withdraw entity, replacing the value
   * from the withdraw response.
   */
  private String settleAmount;
  private WithdrawDetailEntity withdrawDetail;

  public BalanceDetailPresenterImpl(Context context, View view, ViewGroup viewGroup) {
    super(context, view);
    this.balanceView = view;
    // The banner and grid start loading here into the supplied ViewGroup, independent of the
    // balance request.
    new FinanceBannerComponent().loadBannerAndGrid(viewGroup, bannerKey, bannerSecret);

  }

  /**
   * Fills the view from a balance response. Withdraw enabling is decided only when the button is
   * visible and the charge amount is non-empty. Otherwise setWithdrawEnabled is not called, and
   * the view keeps its previous enabled state.
   */
  private void onBalanceDetailLoaded(BalanceDetailEntity entity) {


    settleAmount = entity.getSettleAmount();
    balanceView.setAccountBalance(entity.getAccountBalance());
    balanceView.setWithdrawVisible(entity.isShowWithdraw());
    if (entity.isShowWithdraw() && !TextUtils.isEmpty(entity.getChargeAmount())) {
      try {
        // "12.50" parses to 12.5 and enables withdrawing, and "0" disables it. A value such as
        // "abc" throws NumberFormatException and is disabled in the catch.
        balanceView.setWithdrawEnabled(Double.valueOf(entity.getChargeAmount()) > 0);
      } catch (Exception e) {
        balanceView.setWithdrawEnabled(false);
      }


    }
    balanceView.setChargeAmount(entity.getChargeAmount());
    balanceView.setGiveAmount(entity.getGiveAmount());
    balanceView.showErrorMsgList(entity.getErrorMsgList());
    // Signals the view only after every field above has been set.
    balanceView.onDataLoaded();

  }


  /**
   * Shows loading, then requests the withdraw detail and handles the result on the main thread.
   * This subscription is not wrapped with autoDispose, so the callbacks check isDestroy themselves
   * before touching the view.
   */
  private void requestWithdrawDetail() {
    balanceView.showLoading();
    BalanceService service = UserNetClient.instance.createPlatformService(BalanceService.class);
    service.fetchWithdrawDetail(new WithdrawDetailAction()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver() {
          @Override
          public void onApiSuccess(Object data) {
            onWithdrawDetailLoaded((WithdrawDetailEntity) data);
          }

          @Override
          public void onApiFailed(int code, String msg) {
            if (BalanceDetailPresenterImpl.this.isDestroy()) {
              return;
            }
            balanceView.hideLoading();
            // RESULT_CODE_5005 hands off to UserUtils.initNothing, and RESULT_CODE_610 shows a
            // checking dialog with the server message. Any other code falls back to the
            // presenter's general failure handling.
            if (code == UserGlobalConfig.RESULT_CODE_5005) {
              UserUtils.initNothing(context);
            } else if (code == UserGlobalConfig.RESULT_CODE_610) {
              DriverWithdrawUtil.showCheckingDialog(context, msg);
            } else {
              BalanceDetailPresenterImpl.super.onApiFailed(code, msg);
            }

          }

          public void onWithdrawDetailLoaded(WithdrawDetailEntity entity) {
            super.onApiSuccess(entity);


            if (BalanceDetailPresenterImpl.this.isDestroy()) {
              return;
            }
            balanceView.hideLoading();
            entity.setSettleAmount(settleAmount);
            withdrawDetail = entity;

            String auditUrl = entity.getAuditURL();
            String auditInfo = entity.getAuditInfo();
            boolean checkNeedCollectUserInfo = entity.isCheckNeedCollectUserInfo();
            // Casts context to Activity, so a withdraw click only works when the presenter was
            // built with an Activity context.
            UserWithdrawCheckCertUtil.checkWithdrawCert((Activity) context, balanceView,
                checkNeedCollectUserInfo, new UserWithdrawCheckCertUtil.CallBack() {
                  @Override
                  public void onSuccess(CheckAuthenticationEntity checkAuthenticationEntity) {

                    // A non-empty audit URL means the fill-info dialog (leading to that URL) is
                    // shown instead of opening the withdraw screen, as on the withdraw screen.
                    if (EmptyUtils.isNotEmpty(auditUrl)) {
                      DriverWithdrawUtil.showFillInfoDialog(context, auditUrl, auditInfo);
                    } else {
                      // The certificate type and the first six ID digits from the authentication
                      // result are copied onto the entity before it is bundled, so they travel to
                      // the withdraw screen.
                      entity.setCertificateType(checkAuthenticationEntity.getCertificateType());
                      entity.setFirstSixOfIdCard(checkAuthenticationEntity.getFirstSixOfIdCard());

                      Bundle bundle = new Bundle();
                      // The open type "2" and the serialized entity go together in the Bundle
                      // handed to UserWithdrawalActivity.start.
                      bundle.putString("user_open_withdraw_type", "2");
                      bundle.putSerializable("user_withdraw_data", entity);
                      UserWithdrawalActivity.start(context, bundle);
                    }
                  }

                  @Override
                  public void onFailed(int resultCode, String msg) {
                    BalanceDetailPresenterImpl.this.onFailed(resultCode, msg);
                  }
                });


          }

        });

  }

  @Override
  public void onRechargeClick() {
    UbtUtil.addClickBtn("APP_余额详情页", "APP_充值按钮", "余额", null);
    HelloRouter.getService(IPayService.class).recharge(context);
  }

  @Override
  public void onWithdrawClick() {
    UbtUtil.addClickBtn("APP_余额详情页", "APP_提现按钮", "余额", null);
    requestWithdrawDetail();

  }

  @Override
  public void onWalletDetailClick() {
    Intent intent = new Intent(context, WalletDetailActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Two page views are logged on create. The second carries the device's current time in
    // milliseconds under curMobileTime.
    UbtUtil.addPageView("APP_余额详情页", "余额", null);
    HashMap<String, String> map = new HashMap<>();
    map.put("curMobileTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
    UbtUtil.addPageView("APP_账户余额详情页", "余额", map);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Logs leaving platform_Balance, the page whose view onResume logs.
    HiUBT.getInstance().trackEvent(new PageViewOutEvent("platform", "platform_Balance"));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the balance is reloaded and the view refreshed each time the screen
    // comes back.
    UbtUtil.addPageView("platform_Balance", "platform", null);
    balanceView.showLoading();
    BalanceService service = UserNetClient.instance.createPlatformService(BalanceService.class);
    service.fetchBalanceDetail(new BalanceDetailAction()).observeOn(AndroidSchedulers.mainThread())
        .as(autoDispose())
        .subscribe(new ApiObserver(this) {

          @Override
          public void onApiSuccess(Object data) {
            onBalanceDetailLoaded((BalanceDetailEntity) data);
          }

          public void onBalanceDetailLoaded(BalanceDetailEntity entity) {
            super.onApiSuccess(entity);
            // Also checks for a null view before hiding loading and handing off to the outer
            // onBalanceDetailLoaded, which fills the fields.
            if (BalanceDetailPresenterImpl.this.isDestroy() || balanceView == null) {
              return;
            }
            balanceView.hideLoading();
            BalanceDetailPresenterImpl.this.onBalanceDetailLoaded(entity);
          }

        });


  }
}
