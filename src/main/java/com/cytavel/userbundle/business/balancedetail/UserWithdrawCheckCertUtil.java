/*
 * Checks whether the user has passed identity verification before a withdrawal, then either lets
 * the caller go on or prompts the user to finish verification. checkWithdrawCert shows the
 * optional loading view, requests the authentication status, and handles the reply on the main
 * thread. A verified user who is not binding a card is passed to CallBack.onSuccess. Otherwise a
 * dialog offers to open the verification status page. An API failure hides the loading view and
 * passes the code and message to CallBack.onFailed.
 */
package com.cytavel.userbundle.business.balancedetail;

import android.app.Activity;
import android.view.View;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.userbundle.business.balancedetail.model.api.CheckAuthenticationAction;
import com.cytavel.userbundle.business.balancedetail.model.entity.CheckAuthenticationEntity;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserWithdrawCheckCertUtil {
    /**
     * activity must be non-null, because it drives the lifecycle check and the dialog. loadingView
     * and callBack may be null and are then skipped. isBindCard set to true makes the prompt
     * dialog appear even for a verified user.
     */
    public static void checkWithdrawCert(final Activity activity, final LoadingView loadingView, final boolean isBindCard, final CallBack callBack) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        UserNetClient.INSTANCE
                .createPlatformService(BalanceService.class)
                .checkAuthentication(new CheckAuthenticationAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    // Reached through the onApiSuccess override at the bottom, which casts the raw
                    // result to the entity before calling this.
                    public void handleSuccess(CheckAuthenticationEntity checkAuthenticationEntity) {
                        // Calls ApiObserver's own onApiSuccess, not the override below, so this
                        // does not loop back into handleSuccess.
                        super.onApiSuccess(checkAuthenticationEntity);
                        // Stops when the activity is closing, so no dialog is built and no
                        // callback runs for that page.
                        if (activity.isDestroyed() || activity.isFinishing()) {  //activity已销毁
                            return;
                        }
                        if (checkAuthenticationEntity != null) {
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                            // For example, a true flag with isBindCard false calls onSuccess. A
                            // true flag with isBindCard true, or a false flag, shows the dialog,
                            // and the callback is not called.
                            if (checkAuthenticationEntity.isAuthenticationFlag() && !isBindCard) {
                                if (callBack != null) {
                                    callBack.onSuccess(checkAuthenticationEntity);
                                }
                            } else {
                                HMUIDialogHelper.Builder02 builder = new HMUIDialogHelper.Builder02(activity);
                                builder.setMessage(activity.getString(R.string.user_string_withdraw_fill_info));
                                builder.setTitle(activity.getString(R.string.user_string_user_withdraw_fill_info));
                                IDialogContentProvider.ButtonParams leftButton = new IDialogContentProvider.ButtonParams();
                                leftButton.setText(activity.getString(R.string.cash_withdrawal_cancel));
                                leftButton.setType(1);
                                leftButton.setClickListener(new View.OnClickListener() {
                                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                    @Override
                                    public void onClick(View view) {
                                        // Taps that the checker rejects are ignored, and the
                                        // dialog stays open.
                                        if (!doubleTapCheck.checkNotDoubleTap()) {
                                            return;
                                        }
                                        HMUIDialogHelper.dismissDialog(view);
                                    }
                                });
                                IDialogContentProvider.ButtonParams rightButton = new IDialogContentProvider.ButtonParams();
                                rightButton.setText(activity.getString(R.string.user_string_go_fill_info));
                                rightButton.setType(0);
                                rightButton.setClickListener(new View.OnClickListener() {
                                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                    @Override
                                    public void onClick(View view) {
                                        if (!doubleTapCheck.checkNotDoubleTap()) {
                                            return;
                                        }
                                        // Opens the verification status page through this module
                                        // route. The dialog is dismissed after navigation has
                                        // started.
                                        ModuleManager.start(activity, "action.user.autonym.status");
                                        HMUIDialogHelper.dismissDialog(view);
                                    }
                                });
                                builder.setButton(leftButton);
                                builder.setButton(rightButton);
                                HMUIAlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setCancelable(true);
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onApiFailed(int i, String s) {
                        // Unlike the success path, this makes no activity lifecycle check before
                        // hiding the loading view and calling back.
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        if (callBack != null) {
                            callBack.onFailed(i, s);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object o) {
                        // The observer is untyped, so the result arrives as Object and is cast
                        // before being handed to handleSuccess.
                        handleSuccess((CheckAuthenticationEntity) o);
                    }

                });
    }

    /**
     * onSuccess fires only for a verified user with isBindCard false. onFailed carries the API
     * error code and message. Neither is called when the prompt dialog is shown instead.
     */
    public interface CallBack {
        void onSuccess(CheckAuthenticationEntity checkAuthenticationEntity);

        void onFailed(int code, String msg);
    }
}
