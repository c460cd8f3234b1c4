/*
 * Drives several payment authorization flows for one Activity: contract signing, balance-sign
 * status query, pre-authorization freeze, pay-after-use freeze and unsigning. Each public entry
 * point builds a request from its arguments or from a bean stored earlier through a setter, calls
 * PaySignService on the IO scheduler and handles the reply on the main thread. A reply either
 * opens SignHelperActivity through startSignHelper with server-supplied parameters, or reports
 * straight to the single OnSignResultListener; some server error codes count as success. Callers
 * must set the listener and the flow's bean before starting a flow, and all flows share one
 * loading view.
 */
package com.cytavel.allpay.sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cytavel.allpay.base.dialog.PayLoading;
import com.cytavel.allpay.base.net.PayBaseNetClient;
import com.cytavel.allpay.freeze.FreezeModel;
import com.cytavel.allpay.freeze.model.api.FreezeRequest;
import com.cytavel.allpay.freeze.model.api.FreezeResponse;
import com.cytavel.allpay.init.AllPayConfig;
import com.cytavel.allpay.init.InitDataHolder;
import com.cytavel.allpay.sign.activity.SignHelperActivity;
import com.cytavel.allpay.sign.helper.GetOrderVoucherResultHelper;
import com.cytavel.allpay.sign.model.BalanceSignError;
import com.cytavel.allpay.sign.model.HBPFPSignChannel;
import com.cytavel.allpay.sign.model.HBSignConstants;
import com.cytavel.allpay.sign.model.HBSignErrorType;
import com.cytavel.allpay.sign.model.HBSignType;
import com.cytavel.allpay.sign.model.ZMFreezeError;
import com.cytavel.allpay.sign.model.ZMPayAfterUseError;
import com.cytavel.allpay.sign.model.api.GetBalanceSignRequest;
import com.cytavel.allpay.sign.model.api.SignContractRequest;
import com.cytavel.allpay.sign.model.api.UnSignContractRequest;
import com.cytavel.allpay.sign.model.entity.BalanceSignData;
import com.cytavel.allpay.sign.model.entity.CreateOrderOfZhiMaPayAfterUseBean;
import com.cytavel.allpay.sign.model.entity.SignContractBean;
import com.cytavel.allpay.sign.model.entity.UnSignContractBean;
import com.cytavel.allpay.sign.net.PaySignService;
import com.cytavel.allpay.sign.ubt.HBSignTrack;
import com.cytavel.allpay.utils.JsonUtils;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Handles signing, unsigning, pre-authorization freeze and Zhima pay-after-use flows.
 */
public class SignContractManager {

  /**
   * Freeze reply code that preAuthFreeze treats as success even though it arrives through
   * onApiFailed; this field and the three below are non-final statics shared by every instance.
   */
  private static int freezeSuccessCode = 8001;//预授权成功代码
  /**
   * With successCodeSecond, a code arriving through onApiFailed of the sign request that is
   * reported as onSuccess and tracked with result code 1; being public and mutable, a change here
   * affects every manager.
   */
  public static int successCodeFirst = 2302;//签约成功代码
  public static int successCodeSecond = 2306;//签约成功代码
  /**
   * Sign-request failure code that opens showErrorDialog instead of failing, so the user can
   * resend the request with confirmed set to true.
   */
  public static int dialogErrorCode = 2305;//签约时需弹窗确认的错误码
  /**
   * Created lazily by showLoading or showLoadingWithText and then reused, so the spinner and the
   * horizontal loader live on the same PayLoading.
   */
  private PayLoading loadingView;
  /**
   * Used for dialogs, strings, launching the sign helper and the lifecycle checks in the replies;
   * the manager holds a strong reference to it for its whole life.
   */
  private Activity activity;

  /**
   * Input for startSign, set through setSignContract; it is also reused by the confirm dialog's
   * resend and by tracking, and when it is null requestSignContract returns without any callback.
   */
  private SignContractBean signContract;

  /**
   * Sole receiver of outcomes; every call to it is null-checked, so with no listener set, results
   * are dropped without error.
   */
  private OnSignResultListener resultListener;

  /**
   * Input for payAfterUse; when it is null that flow fails with PARMA_ERROR.
   */
  private CreateOrderOfZhiMaPayAfterUseBean payAfterUseOrder;
  /**
   * Input for unsign; when it is null unsign returns without any request or callback.
   */
  private UnSignContractBean unSignContract;

  public SignContractManager(Activity activity) {
    this.activity = activity;
  }

  /**
   * Maps a balance-sign reply to an outcome: AUTHORIZED fails with HAS_SIGN, APPLY_SUCCESS with a
   * sign URL opens the sign helper, and null or any other status fails with SIGN_STATUS_ERROR; a
   * non-empty server failReason replaces the default message.
   */
  private void handleBalanceSignStatus(BalanceSignData data, String actionOrigin) {
    String status = data.getApplyStatus();
    // A switch on a null String throws NullPointerException, so a missing status has to be handled
    // before the switch.
    if (status == null) {
      if (resultListener != null) {
        resultListener.onFail(BalanceSignError.SIGN_STATUS_ERROR.getErrorCode(),
            BalanceSignError.SIGN_STATUS_ERROR.getErrorMsg());
      }
      return;
    }

    String signUrl = data.getSignUrl();
    String failReason = data.getFailReason();
    switch (status) {
      case "AUTHORIZED":
        // An account that is already authorized is reported as a failure, using the server's
        // reason when one is given.
        if (TextUtils.isEmpty(failReason)) {
          failReason = BalanceSignError.HAS_SIGN.getErrorMsg();
        }
        if (resultListener != null) {
          resultListener
              .onFail(BalanceSignError.HAS_SIGN.getErrorCode(), failReason);
        }
        break;
      case "APPLY_SUCCESS":
        // Example: status APPLY_SUCCESS with an empty signUrl cannot open a page and fails with
        // SIGN_STATUS_ERROR.
        if (TextUtils.isEmpty(signUrl)) {
          if (resultListener != null) {
            resultListener.onFail(BalanceSignError.SIGN_STATUS_ERROR.getErrorCode(),
                BalanceSignError.SIGN_STATUS_ERROR.getErrorMsg());
          }
        } else {
          // actionOrigin is a String, so startSignHelper passes it on as the source without JSON
          // encoding.
          startSignHelper(HBSignType.BALANCE.getType(), signUrl, actionOrigin);
        }
        break;
      default:
        // Example: an unknown status with failReason "" reports SIGN_STATUS_ERROR's code together
        // with its default message.
        if (TextUtils.isEmpty(failReason)) {
          failReason = BalanceSignError.SIGN_STATUS_ERROR.getErrorMsg();
        }
        if (resultListener != null) {
          resultListener
              .onFail(BalanceSignError.SIGN_STATUS_ERROR.getErrorCode(), failReason);
        }
        break;
    }
  }

  /**
   * 芝麻先享后付冻结结果处理逻辑
   */
  private void handlePayAfterUseFreeze(CreateOrderOfZhiMaPayAfterUseBean order,
                                       FreezeResponse data) {
    // freezeParams is what the sign helper needs; when the server returns none for a SUCCESS
    // channel, the result is obtained by polling instead.
    String freezeParams = data.getFreezeParams();
    Map<String, Object> extra = data.getExtra();
    // A missing extra map is handled like a non-SUCCESS channel: ORDER_CREATE_ERROR to the
    // listener and a tracked result code of 0.
    if (extra == null) {
      if (resultListener != null) {
        resultListener.onFail(ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorCode(),
            ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorMsg());
      }
      HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
      bean.setFailMsg(ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorMsg());
      bean.setResultCode(0);
      HBSignTrack.payAfterUseResult(order, bean);
      return;
    }

    // A missing or non-String channelStatus becomes "", which sends the flow to the failure
    // branch.
    String channelStatus = extra.get("channelStatus") instanceof String ?
        (String) extra.get("channelStatus") : "";
    if ("SUCCESS".equals(channelStatus)) {
      if (!TextUtils.isEmpty(freezeParams)) {
        // The order object is not a String, so startSignHelper serialises it to JSON as the
        // source.
        startSignHelper(HBSignType.SIGN_ZHI_MA_PAY_AFTER_USE.getType(),
            freezeParams, order);
      } else {
        // SUCCESS with empty params: a horizontal loader with a querying message stays up while
        // the voucher result is polled.
        showLoadingWithText(
            activity.getString(com.hello.pet.R.string.sign_zhima_pay_after_use_order_querying));
        // The attempt count stays 5 unless config, its switch config and its sign handler are all
        // non-null; example: no config loaded gives 5 attempts.
        int count = 5;//如果没有配置就设置为5
        AllPayConfig config = InitDataHolder.INSTANCE.getConfig();
        if (config != null && config.getPaySwitchConfig() != null
            && config.getPaySwitchConfig().getSignHandler() != null) {
          count = config.getPaySwitchConfig().getSignHandler().getMaxCount();
        }
        // The helper gets only a weak reference to the activity, along with the two long
        // arguments, the attempt count and the pay-after-use sign type.
        GetOrderVoucherResultHelper helper = new GetOrderVoucherResultHelper(
            new WeakReference<>(activity),
            0L, 1500L, count, HBSignType.SIGN_ZHI_MA_PAY_AFTER_USE.getType());
        // Both callbacks dismiss the horizontal loader before reporting; success calls onSuccess,
        // failure passes on the helper's own code and message, and returning null satisfies the
        // Kotlin Unit return type.
        helper.startPolling(order, new Function0<Unit>() {
          @Override
          public Unit invoke() {
            dismissLoading();
            if (resultListener != null) {
              resultListener.onSuccess();
            }
            return null;
          }
        }, new Function2<Integer, String, Unit>() {
          @Override
          public Unit invoke(Integer errorCode, String failMsg) {
            dismissLoading();
            if (resultListener != null) {
              resultListener.onFail(errorCode, failMsg);
            }
            return null;
          }
        });
      }
    } else {
      // Any channelStatus other than SUCCESS fails the same way as a missing extra map.
      if (resultListener != null) {
        resultListener.onFail(ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorCode(),
            ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorMsg());
      }
      HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
      bean.setFailMsg(ZMPayAfterUseError.ORDER_CREATE_ERROR.getErrorMsg());
      bean.setResultCode(0);
      HBSignTrack.payAfterUseResult(order, bean);
    }
  }

  /**
   * 跳转签约页面
   *
   * @param signType 签约类型
   * @param singUrl  签约必要的参数
   * @param obj      业务方数据，非字符串时转为json
   */
  private <T> void startSignHelper(final String signType, final String singUrl, T obj) {
    // The source sent to SignHelperActivity is a String passed through unchanged, any other object
    // as JSON, or "" for null.
    String source;
    if (obj instanceof String) {
      source = (String) obj;
    } else {
      source = obj != null ? JsonUtils.toJson(obj) : "";
    }
    // The helper's callback reads resultListener when it fires, so a listener replaced while the
    // page is open gets the result.
    SignHelperActivity.Companion.start(activity, signType, singUrl, source,
        new SignHelperActivity.CallBack() {
          @Override
          public void onSuccess() {
            if (resultListener != null) {
              resultListener.onSuccess();
            }
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            if (resultListener != null) {
              resultListener.onFail(errorCode, msg);
            }
          }
        });
  }

  /**
   * 调用签约接口，成功后拉起对应渠道的签约页面
   *
   * @param confirmed false：首次发起签约；true：用户在弹窗中确认后再次发起签约
   */
  private void requestSignContract(final boolean confirmed) {
    // Without a bean there is no request, no loader and no callback.
    if (null == signContract) return;
    final String signChannel = signContract.getSignChannel();
    // Only channels listed in PFP_SIGN_CHANNEL proceed; any other channel fails with NOT_SUPPORT
    // before any loading or network work.
    if (!HBSignConstants.INSTANCE.getPFP_SIGN_CHANNEL().contains(signChannel)) {
      if (resultListener != null) {
        resultListener
            .onFail(HBSignErrorType.NOT_SUPPORT.getErrorCode(), HBSignErrorType.NOT_SUPPORT.getErrorMsg());
      }
      return;
    }
    // The loader is shown only if the bean asks for it; the replies call hideLoading regardless,
    // which dismisses the shared loader if one exists.
    if (signContract.getNeedLoadingView()) {
      showLoading();
    }
    SignContractRequest signRequest = new SignContractRequest();
    signRequest.setBusinessType(signContract.getBusinessType());
    signRequest.setActionOrigin(signContract.getActionOrigin());
    signRequest.setCreditModel(signContract.getCreditModel());
    // The return URL comes from SignConfigCenter rather than from the bean.
    signRequest.setAliPayReturnUrl(SignConfigCenter.getSignUrl());
    signRequest.setSignChannel(signContract.getSignChannel());
    signRequest.setSceneType(signContract.getSceneType());
    signRequest.setMemo(signContract.getMemo());
    signRequest.setPaySignOrderNo(signContract.getPaySignOrderNo());
    // false when called from startSign, true when resent from the confirm dialog.
    signRequest.setConfirmed(confirmed);
    signRequest.setUseSDK("NATIVE");
    signRequest.setPeriodRuleParams(signContract.getPeriodRuleParams());
    // The request runs on the IO scheduler and the replies arrive on the main thread, so the UI
    // work in the callbacks is safe to do directly.
    PayBaseNetClient.INSTANCE.createService(PaySignService.class)
        .signContract(signRequest)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<String>() {
          @Override
          public void onApiSuccess(String sign_info) {
            super.onApiSuccess(sign_info);
            // A reply that comes after the activity is destroyed or finishing is dropped entirely,
            // including the listener call and tracking.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              String type;
              // Example: a channel equal to ALI's type opens the helper as SIGN_CHANNEL_ALI; a
              // supported channel that is neither ALI nor WECHAT_SCORE gets an empty type.
              if (HBPFPSignChannel.ALI.getType().equals(signChannel)) {
                type = HBSignType.SIGN_CHANNEL_ALI.getType();
              } else if (HBPFPSignChannel.WECHAT_SCORE.getType().equals(signChannel)) {
                type = HBSignType.SIGN_CHANNEL_WECHAT_SCORE.getType();
              } else {
                type = "";
              }
              // The server string becomes the sign parameter, and the bean, serialised to JSON,
              // becomes the source.
              startSignHelper(type, sign_info, signContract);
            }
          }

          @Override
          public void notLoginOrTokenInvalid() {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              if (resultListener != null) {
                resultListener.onFail(HBSignErrorType.NOT_LOGIN.getErrorCode(),
                    HBSignErrorType.NOT_LOGIN.getErrorMsg());
              }
              HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
              bean.setFailMsg(HBSignErrorType.NOT_LOGIN.getErrorMsg());
              bean.setResultCode(0);
              HBSignTrack.pfpResult(signContract, bean);
            }
          }

          @Override
          public void onApiFailed(int errorCode, String failMsg) {
            super.onApiFailed(errorCode, failMsg);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // Three outcomes: the dialog code asks for confirmation, either success code reports
              // success tracked as 1, and any other code fails tracked as 0.
              if (errorCode == dialogErrorCode) {
                showErrorDialog(failMsg);
              } else if (errorCode == successCodeFirst
                  || errorCode == successCodeSecond) {
                if (resultListener != null) {
                  resultListener.onSuccess();
                }
                HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
                bean.setResultCode(1);
                HBSignTrack.pfpResult(signContract, bean);
              } else {
                // A null or empty message is normalised to "" so the listener and tracking never
                // receive null.
                if (TextUtils.isEmpty(failMsg)) {
                  failMsg = "";
                }
                if (resultListener != null) {
                  resultListener.onFail(errorCode, failMsg);
                }
                HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
                bean.setFailMsg(failMsg);
                bean.setResultCode(0);
                HBSignTrack.pfpResult(signContract, bean);
              }
            }
          }
        });
    // The call event is tracked right after subscribing, before and regardless of any reply.
    HBSignTrack.pfpCall(signContract);
  }

  /**
   * 显示弹窗，让用户确认是否继续签约
   */
  private void showErrorDialog(String failMsg) {
    // Builds a confirmation dialog showing the server message; the left button cancels the flow
    // and the right button resends the request.
    HMUIDialogHelper.Builder02 builder02 = new HMUIDialogHelper.Builder02(activity).setMessage(failMsg);

    IDialogContentProvider.ButtonParams leftParams = new IDialogContentProvider.ButtonParams();
    leftParams.setText("");
    leftParams.setType(1);
    leftParams.setClickListener(new View.OnClickListener() {
      // Each button has its own DoubleTapCheck; taps it rejects are ignored, so rapid tapping
      // neither reports cancel twice nor sends two requests.
      private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

      @Override
      public void onClick(View v) {
        if (!doubleTapCheck.checkNotDoubleTap()) return;
        HMUIDialogHelper.dismissDialog(v);
        if (resultListener != null) {
          resultListener.onFail(HBSignErrorType.USER_CANCEL.getErrorCode(),
              HBSignErrorType.USER_CANCEL.getErrorMsg());
        }
        HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
        bean.setFailMsg(HBSignErrorType.USER_CANCEL.getErrorMsg());
        // Result code 3 marks a user cancel, apart from 1 for success and 0 for failure elsewhere
        // in this class.
        bean.setResultCode(3);
        HBSignTrack.pfpResult(signContract, bean);
      }
    });
    IDialogContentProvider.ButtonParams rightParams = new IDialogContentProvider.ButtonParams();
    rightParams.setText("");
    rightParams.setType(0);
    rightParams.setClickListener(new View.OnClickListener() {
      private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

      @Override
      public void onClick(View v) {
        if (!doubleTapCheck.checkNotDoubleTap()) return;
        HMUIDialogHelper.dismissDialog(v);
        // Resends with confirmed true; if the server returns the dialog code again, the dialog
        // appears again.
        requestSignContract(true);
      }
    });
    builder02.setButton(leftParams);
    builder02.setButton(rightParams);
    HMUIAlertDialog dialog = builder02.create();
    // Touching outside or pressing back cancels the dialog, and the cancel listener turns that
    // into the left button's USER_CANCEL report, so the flow still ends with an outcome.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        // Backing out does what the cancel button does
        dialog.<View>findViewByTag(IDialogContentProvider.TAG_BUTTON_1).performClick();
      }
    });
    dialog.show();
  }

  /**
   * Horizontal loader with a message, used only by the polling path; exceptions are printed and
   * swallowed so a loader problem cannot stop the flow.
   */
  private void showLoadingWithText(String text) {
    try {
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
      if (loadingView == null) {
        loadingView = new PayLoading(activity);
      }
      loadingView.showHorizontalLoading(text, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Counterpart of showLoadingWithText; skipped once the activity is finishing or destroyed.
   */
  private void dismissLoading() {
    try {
      if (activity.isFinishing() || activity.isDestroyed()) return;
      if (loadingView != null) {
        loadingView.dismissHorizontalLoading();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Spinner used by the request flows, sharing loadingView with the horizontal loader.
   */
  private void showLoading() {
    try {
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
      if (loadingView == null) {
        loadingView = new PayLoading(activity);
      }
      loadingView.showLoading(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Counterpart of showLoading; skipped once the activity is finishing or destroyed, and does
   * nothing if no loader was ever made.
   */
  private void hideLoading() {
    try {
      if (activity.isFinishing() || activity.isDestroyed()) return;
      if (loadingView != null) {
        loadingView.dismissLoading();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 发起签约流程
   */
  public void startSign() {
    // Always the first attempt, with confirmed false; setSignContract must be called first.
    requestSignContract(false);
  }

  /**
   * 发起预授权冻结
   */
  public void preAuthFreeze(final FreezeModel model) {
    // Unlike signing, this flow always shows the loader.
    showLoading();
    String freezeOrderVoucherNo = model.getFreezeOrderVoucherNo();
    FreezeRequest request = new FreezeRequest();
    request.setFreezeOrderVoucherNo(freezeOrderVoucherNo);
    request.setFreezeAmount(model.getFreezeAmount());
    request.setChannelCode(model.getChannelCode());
    request.setFreezeModel(model.getFreezeModel());
    request.setRiskSchemeId(model.getRiskSchemeId());
    request.setFreezeExtraAmount(model.getFreezeExtraAmount());
    request.setCityCode(model.getCityCode());
    request.setAdCode(model.getAdCode());

    // Calling observeOn before subscribeOn gives the same threading here: the request on IO and
    // the replies on the main thread.
    PayBaseNetClient.INSTANCE.createService(PaySignService.class).freeze(request)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new ApiObserver<FreezeResponse>() {
          @Override
          public void onApiSuccess(FreezeResponse response) {
            super.onApiSuccess(response);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // The server's freezeParams open the helper as PRE_AUTH_FREEZE, with the model
              // serialised to JSON as the source.
              startSignHelper(HBSignType.PRE_AUTH_FREEZE.getType(), response.getFreezeParams(), model);
            }
          }

          @Override
          public void notLoginOrTokenInvalid() {
            super.notLoginOrTokenInvalid();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              if (resultListener != null) {
                resultListener.onFail(ZMFreezeError.NOT_LOGIN.getErrorCode(),
                    ZMFreezeError.NOT_LOGIN.getErrorMsg());
              }
              HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
              bean.setFailMsg(ZMFreezeError.NOT_LOGIN.getErrorMsg());
              bean.setResultCode(0);
              HBSignTrack.authFreezeResult(model, bean);
            }
          }

          @Override
          public void onApiFailed(int errorCode, String failMsg) {
            super.onApiFailed(errorCode, failMsg);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // Code 8001 arriving as an API failure is reported as success and tracked with
              // result code 1.
              if (freezeSuccessCode == errorCode) {
                if (resultListener != null) {
                  resultListener.onSuccess();
                }
                HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
                bean.setResultCode(1);
                HBSignTrack.authFreezeResult(model, bean);
              } else {
                if (TextUtils.isEmpty(failMsg)) {
                  failMsg = "";
                }
                if (resultListener != null) {
                  resultListener.onFail(errorCode, failMsg);
                }
                HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
                bean.setFailMsg(failMsg);
                bean.setResultCode(0);
                HBSignTrack.authFreezeResult(model, bean);
              }
            }
          }
        });
    // The freeze call is tracked at request time, whatever the reply turns out to be.
    HBSignTrack.authFreezeCall(model);
  }

  /**
   * The setters only store values; nothing is checked until a flow reads the field.
   */
  public void setResultListener(OnSignResultListener resultListener) {
    this.resultListener = resultListener;
  }

  public void setPayAfterUseOrder(
      CreateOrderOfZhiMaPayAfterUseBean payAfterUseOrder) {
    this.payAfterUseOrder = payAfterUseOrder;
  }

  public void setSignContract(SignContractBean signContract) {
    this.signContract = signContract;
  }

  public void setUnSignContract(UnSignContractBean unSignContract) {
    this.unSignContract = unSignContract;
  }

  /**
   * 查询用户余额签约状态
   */
  public void queryBalanceSign(final String actionOrigin) {
    // This flow sends no tracking events and needs no bean, only the actionOrigin argument.
    showLoading();
    GetBalanceSignRequest signRequest = new GetBalanceSignRequest();
    signRequest.setActionOrigin(actionOrigin);
    PayBaseNetClient.INSTANCE.createService(PaySignService.class).getBalanceSign(signRequest)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<BalanceSignData>() {
          @Override
          public void onApiSuccess(BalanceSignData balanceSignData) {
            super.onApiSuccess(balanceSignData);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // actionOrigin is passed on so that an APPLY_SUCCESS status can forward it to the
              // sign helper as the source.
              handleBalanceSignStatus(balanceSignData, actionOrigin);
            }
          }

          @Override
          public void notLoginOrTokenInvalid() {
            super.notLoginOrTokenInvalid();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              if (resultListener != null) {
                resultListener.onFail(BalanceSignError.NOT_LOGIN.getErrorCode(),
                    BalanceSignError.NOT_LOGIN.getErrorMsg());
              }
            }
          }

          @Override
          public void onApiFailed(int errorCode, String failMsg) {
            super.onApiFailed(errorCode, failMsg);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              if (resultListener != null) {
                // Only null is replaced here; an empty message is passed through as is.
                if (failMsg == null) {
                  failMsg = "";
                }
                resultListener.onFail(errorCode, failMsg);
              }
            }
          }
        });
  }

  /**
   * 解约
   */
  public void unsign() {
    // This flow shows no loader, and its replies reach the listener without checking the
    // activity's lifecycle.
    if (unSignContract == null) return;
    UnSignContractRequest request = new UnSignContractRequest();
    request.setBusinessType(unSignContract.getBusinessType());
    request.setActionOrigin(unSignContract.getActionOrigin());
    request.setUnsignReason(unSignContract.getUnsignReason());
    request.setSceneType(unSignContract.getSceneType());

    PayBaseNetClient.INSTANCE.createService(PaySignService.class).unSignContract(request)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<String>() {
          @Override
          public void onApiSuccess(String string) {
            // The response body is ignored; any successful reply counts as success.
            super.onApiSuccess(string);
            if (resultListener != null) {
              resultListener.onSuccess();
            }
          }

          @Override
          public void notLoginOrTokenInvalid() {
            super.notLoginOrTokenInvalid();
            if (resultListener != null) {
              resultListener.onFail(HBSignErrorType.NOT_LOGIN.getErrorCode(),
                  HBSignErrorType.NOT_LOGIN.getErrorMsg());
            }
          }

          @Override
          public void onApiFailed(int errorCode, String failMsg) {
            super.onApiFailed(errorCode, failMsg);
            if (resultListener != null) {
              if (TextUtils.isEmpty(failMsg)) {
                failMsg = "";
              }
              resultListener.onFail(errorCode, failMsg);
            }
          }
        });
  }

  /**
   * 芝麻先享后付，需先设置订单
   */
  public void payAfterUse() {
    // A missing order is reported as PARMA_ERROR, unlike startSign and unsign, which return
    // without a callback.
    if (payAfterUseOrder == null) {
      if (resultListener != null) {
        resultListener.onFail(HBSignErrorType.PARMA_ERROR.getErrorCode(),
            HBSignErrorType.PARMA_ERROR.getErrorMsg());
      }
      return;
    }
    String orderVoucherNo = payAfterUseOrder.getOrderVoucherNo();
    showLoading();
    FreezeRequest request = new FreezeRequest();
    // The amount is the order amount and the voucher number is the order's own; the freeze model
    // and channel code are fixed literals for this flow.
    request.setFreezeAmount(payAfterUseOrder.getOrderAmount());
    request.setFreezeOrderVoucherNo(orderVoucherNo);
    request.setFreezeModel("ZHIMA_PAYAFTERUSE");
    request.setChannelCode("107");
    PayBaseNetClient.INSTANCE.createService(PaySignService.class).freeze(request)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new ApiObserver<FreezeResponse>() {
          @Override
          public void onApiSuccess(FreezeResponse freezeResp) {
            super.onApiSuccess(freezeResp);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // The field is read at reply time, so calling setPayAfterUseOrder during the request
              // changes which order is handled and tracked.
              handlePayAfterUseFreeze(payAfterUseOrder, freezeResp);
            }
          }

          @Override
          public void notLoginOrTokenInvalid() {
            super.notLoginOrTokenInvalid();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              if (resultListener != null) {
                resultListener.onFail(ZMPayAfterUseError.NOT_LOGIN.getErrorCode(),
                    ZMPayAfterUseError.NOT_LOGIN.getErrorMsg());
              }
              HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
              bean.setFailMsg(ZMPayAfterUseError.NOT_LOGIN.getErrorMsg());
              bean.setResultCode(0);
              HBSignTrack.payAfterUseResult(payAfterUseOrder, bean);
            }
          }

          @Override
          public void onApiFailed(int errorCode, String failMsg) {
            super.onApiFailed(errorCode, failMsg);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
              hideLoading();
              // A null or empty message becomes "" before it reaches the listener and tracking.
              if (TextUtils.isEmpty(failMsg)) {
                failMsg = "";
              }
              if (resultListener != null) {
                resultListener.onFail(errorCode, failMsg);
              }
              HBSignTrack.SignResultTrackBean bean = new HBSignTrack.SignResultTrackBean();
              bean.setFailMsg(failMsg);
              bean.setResultCode(0);
              HBSignTrack.payAfterUseResult(payAfterUseOrder, bean);
            }
          }
        });
    // The pay-after-use call is tracked right after subscribing, before any reply.
    HBSignTrack.payAfterUseCall(payAfterUseOrder);
  }
}
