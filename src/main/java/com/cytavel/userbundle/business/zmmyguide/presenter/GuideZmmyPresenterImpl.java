/*
 * Runs the credit-based deposit-exemption flow for the guide screen. bindInfo stores the info and
 * shows the score text. onContinueDeposit goes to the refund explanation page. onApplyZmmy may ask
 * for confirmation first and then chains requestAuth, startAliAuth, applyZmxyFree and
 * showZmxyResult, each step starting the next from its callback and ending on the result page.
 * Network results are observed on the main thread and tied to this presenter's lifetime through
 * autoDispose. The view and the stored info are shared by every step, and the view is cleared in
 * onDestroy.
 */
package com.cytavel.userbundle.business.zmmyguide.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.aliauth.model.AliAuthAgentGrantStatus;
import com.cytavel.aliauth.model.IAuthGrantListener;
import com.cytavel.aliauth.model.entity.AliAuthResultModel;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.entity.ZmxyResult;
import com.cytavel.userbundle.business.deposit.model.fetch.ZmxyFreeAction;
import com.cytavel.userbundle.business.deposit.refundexplain.RefundExplainActivity;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.business.wallet.home.model.entity.AliZmmyInfo;
import com.cytavel.userbundle.config.UserGlobalConfig;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.scsshow.SuccessActivity;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GuideZmmyPresenterImpl extends AbstractMustLoginPresenter implements GuideZmmyPresenter {
	private View view;
	public static final int AUTH_REQUEST_CODE = 101;
    private AliZmmyInfo zmmyInfo;
	
	public GuideZmmyPresenterImpl(Context context, View view) {
		super(context, view);
		this.view = view;
	}
	
	/**
	 * Sends the authorization code to the deposit service; on success the payload is cast to
	 * ZmxyResult and shown.
	 */
	private void applyZmxyFree(String authCode){
		view.showLoading();
        UserNetClient.INSTANCE.createPlatformService(DepositService.class)
		        .zmxyFree(new ZmxyFreeAction("1", authCode))
				.observeOn(AndroidSchedulers.mainThread())
				.as(autoDispose())
				.subscribe(new ApiObserver() {
					@Override
					public void onApiSuccess(Object data) {
						super.onApiSuccess(data);
						showZmxyResult((ZmxyResult) data);
					}

					@Override
					public void onApiFailed(int errorCode, String msg) {
						// onDestroy sets view to null, so a failure arriving after destruction
						// returns here instead of throwing on hideLoading.
						if(isDestroy()) return;
						view.hideLoading();
                        // Result code 5005 is handled by UserUtils.initNothing; every other
                        // failure goes to the base presenter's onApiFailed.
                        if (errorCode == UserGlobalConfig.RESULT_CODE_5005) {
                            UserUtils.initNothing(context);
                        } else {
                            // The qualified super reaches the presenter superclass's onApiFailed,
                            // not the observer's own method.
                            GuideZmmyPresenterImpl.super.onApiFailed(errorCode, msg);
                        }
					}
				});
	}

	/**
	 * 向阿里授权
	 */
	private void requestAuth() {
		UbtUtil.addClickBtn("APP_退押金页面（有芝麻免押）", "APP_继续免押", "押金", null);
		view.showLoading();
		// On success the AuthInfo goes to startAliAuth, which hides the loading indicator shown
		// just above.
		UserNetClient.INSTANCE
                .createPlatformService(LoginService.class)
                .requestAuth(new AuthAction())
				.observeOn(AndroidSchedulers.mainThread())
				.as(autoDispose())
				.subscribe(new ApiObserver(this) {

					@Override
					public void onApiSuccess(Object data) {
						super.onApiSuccess(data);
						startAliAuth((AuthInfo) data);
					}
				});
	}

	@Override
	public void onApplyZmmy() {
		UbtUtil.addClickBtn("APP_退押金页面（有芝麻免押）", "APP_芝麻信用免押金", "押金", null);

        // Relies on bindInfo having set zmmyInfo. With non-empty text a confirmation dialog comes
        // first; null or empty text goes straight to requestAuth.
        String zmxyText = zmmyInfo.getZmxyText();
		if (!TextUtils.isEmpty(zmxyText)) {
            new EasyBikeDialog
                    .Builder(context)
                    .setTitle(zmxyText)
                    .setPositiveButton(getString(R.string.str_continue_deposit), new DialogInterface.OnClickListener() {
                        // Each button has its own DoubleTapCheck, so a quick second press is
                        // ignored and auth is requested only once.
                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                            requestAuth();
                        }
                    })
                    .setNegativeButton(R.string.str_think, new DialogInterface.OnClickListener() {
                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            // Returning here means auth starts only from the dialog's positive button.
            return;
		}

		requestAuth();
	}

	/**
	 * 显示芝麻信用免押结果
	 *
	 * @param result
	 */
	public void showZmxyResult(ZmxyResult result) {
		// A true isZmxyFreeResult gives a success title and message; false gives a failure title
		// with a button label. Both set the logo flag and page value 4.
		view.hideLoading();
		SuccessInfo info = new SuccessInfo();
		if (result.isZmxyFreeResult()) {
			info.setTitle(getString(R.string.str_zmmy_success));
			info.setMessage(getString(R.string.deposit_refund_submit_detail_));
		} else {
			info.setTitle(getString(R.string.apply_zmmy_fail_msg_));
			info.setBtnText(getString(R.string.know));
		}
		info.setShowZmLogo(true);
		info.setPageFore(4);

		//启动结果页面
		SuccessActivity.start(context, info);
		// Finishing after the result page starts means back does not return to the guide.
		view.finish();
	}

    /**
     * 启动支付宝授权页
     *
     * @param authInfo
     */
	public void startAliAuth(AuthInfo authInfo) {
		view.hideLoading();
		// A null AuthInfo or empty info string ends the flow quietly, with loading already hidden.
		if (authInfo == null || TextUtils.isEmpty(authInfo.getInfoStr())) {
			return;
		}

		AuthOrderInfo authOrderInfo = new AuthOrderInfo();
		authOrderInfo.setOrderInfo(authInfo.getInfoStr());

		AliAuthAgentGrantStatus status = new AliAuthAgentGrantStatus(context);
		status.startGrantAuthRequest(authOrderInfo, new IAuthGrantListener() {
			// A failed grant does nothing, so the user stays on the guide with no message.
			@Override
			public void grantFail(AliAuthResultModel resultModel) {
			}

			@Override
			public void grantSuccess(AliAuthResultModel resultModel) {

				// The grant's auth code starts applyZmxyFree, which shows loading again.
				applyZmxyFree(resultModel.getAuthCode());
			}
		});
	}

	@Override
	public void bindInfo(AliZmmyInfo aliZmmyInfo) {
        zmmyInfo = aliZmmyInfo;
        // Formats the score into the button text; a null aliZmmyInfo would throw here.
        view.showApplyText(getString(R.string.str_zmmy_score, aliZmmyInfo.getZmxyScore()));
	}

    @Override
    public void onContinueDeposit() {
        UbtUtil.addClickBtn("APP_退押金页面（有芝麻免押）", "APP_继续退押金", "押金", null);
        // Passes the same info object on to the refund page and then closes the guide.
        RefundExplainActivity.start(context, zmmyInfo);
        view.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later callbacks must guard with isDestroy before touching view, as the failure path in
        // applyZmxyFree does.
        view = null;
    }
}
