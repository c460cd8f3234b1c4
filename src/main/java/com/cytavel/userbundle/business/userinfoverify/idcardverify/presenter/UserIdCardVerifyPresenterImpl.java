/*
 * Sends an ID card number to the check service and turns the answer into a call on the listener
 * stored in AccountCheckIdCardCallBackUtil. verifyIdCard shows loading and observes the result on
 * the main thread, and handleCheckResult then handles the returned data. On a "T" result, the
 * listener either gets a proceed callback that later finishes the screen, or gets onSuccess and
 * the screen finishes at once. "N" reports failure, and any other flag shows an error dialog whose
 * button resets the input. onDestroy drops the view reference and clears the shared static
 * listener.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.account.check.listener.AccountCheckIdCardCallBackListener;
import com.cytavel.user.service.services.account.check.listener.BaseAccountCheckIdCardListener;
import com.cytavel.user.service.services.account.check.listener.IAccountCheckIdCardCallbackListener;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.IdCardService;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.listener.AccountCheckIdCardCallBackUtil;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.model.api.CheckIdCardAction;
import com.cytavel.userbundle.business.userinfoverify.idcardverify.model.entity.CheckIdCardInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserIdCardVerifyPresenterImpl extends AbstractMustLoginPresenter implements UserIdCardVerifyPresenter {

    /**
     * Last error dialog shown, kept so that a second error doesn't stack another dialog while the
     * first is still showing.
     */
    private EasyBikeDialog dialog;
    /**
     * The same view given to the superclass, kept with this screen's View type so that resetInput
     * and finish can be called. It is set to null in onDestroy.
     */
    private View idCardView;

    /**
     * Given to listeners of the AccountCheckIdCardCallBackListener type on a "T" result. When such
     * a listener calls proceed, the screen finishes, unless onDestroy has already cleared the
     * view.
     */
    private IAccountCheckIdCardCallbackListener callbackListener = new IAccountCheckIdCardCallbackListener() {
        @Override
        public void proceed() {
            if (idCardView != null) {
                idCardView.finish();
            }
        }
    };

    public UserIdCardVerifyPresenterImpl(Context context, View view) {
        super(context, view);
        idCardView = view;
    }

    /**
     * Shows loading first. Success data goes through onApiSuccess to handleCheckResult, and
     * failures go to onApiFailed. The subscription is scoped with the base presenter's
     * autoDispose().
     */
    private void verifyIdCard(String id) {
        idCardView.showLoading();
        UserNetClient.instance
                .createPlatformService(IdCardService.class)
                .checkIdCard(new CheckIdCardAction(id))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver() {
                    // This is not an override. It is reached only through onApiSuccess below,
                    // after the untyped data has been cast.
                    public void handleCheckResult(CheckIdCardInfo idCardInfo) {
                        // Runs ApiObserver's default success handling and hides loading before the
                        // data is examined, so loading is hidden even when the data is null.
                        super.onApiSuccess(idCardInfo);
                        idCardView.hideLoading();
                        // A null body, like a null or empty flag below, only hides loading: there
                        // is no listener call and no dialog, and the screen stays open.
                        if (idCardInfo == null) {
                            return;
                        }
                        String isMatch = idCardInfo.getIsMatch();
                        if (!TextUtils.isEmpty(isMatch)) {
                            BaseAccountCheckIdCardListener listener = AccountCheckIdCardCallBackUtil.getListener();
                            // When no listener is set, for example after onDestroy has cleared it,
                            // the result is dropped and the screen stays open.
                            if (listener == null) {
                                return;
                            }
                            switch (isMatch) {
                                // Match. A listener of the callback subtype receives
                                // callbackListener and the method returns, so finishing waits for
                                // proceed. Any other listener gets onSuccess, and the screen
                                // finishes below.
                                case "T":
                                    if (listener instanceof AccountCheckIdCardCallBackListener) {
                                        listener.onStartWithCallback(callbackListener);
                                        return;
                                    }
                                    listener.onSuccess();
                                    break;
                                // "N" is reported to every listener as onFailure, and the
                                // screen finishes below.
                                case "N":
                                    listener.onFailure();
                                    break;
                                // Any flag other than "T" or "N" shows the error dialog with code
                                // 0 and returns without finishing, so the user can type the number
                                // again.
                                default:
                                    UserIdCardVerifyPresenterImpl.this.onFailed(0,
                                            UserIdCardVerifyPresenterImpl.this.getString(R.string.user_str_check_id_card_error));
                                    return;
                            }
                            // Reached only from the onSuccess and onFailure branches.
                            idCardView.finish();
                        }
                    }

                    @Override
                    public void onApiFailed(int errorCode, String message) {
                        // Code 111 only hides loading and shows the server message on the view.
                        // Every other code goes to the enclosing presenter's onApiFailed, not to
                        // ApiObserver's.
                        if (errorCode == 111) {
                            UserIdCardVerifyPresenterImpl.this.hideLoadingView();
                            idCardView.showMessage(message);
                        } else {
                            UserIdCardVerifyPresenterImpl.super.onApiFailed(errorCode, message);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        // A null data value passes this cast and is handled by the null check in
                        // handleCheckResult.
                        handleCheckResult((CheckIdCardInfo) data);
                    }
                });

    }

    @Override
    public void checkIdCard(String idCard) {
        // The id is passed on as given, with no checks on empty or null input.
        verifyIdCard(idCard);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view makes a later proceed call do nothing. Clearing the static listener
        // means it does not stay set after this screen.
        idCardView = null;
        AccountCheckIdCardCallBackUtil.clearListener();
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // Replaces the base failure handling with a dialog titled with the message, whose button
        // clears the input.
        hideLoadingView();
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(context)
                .setTitle(msg)
                .setPositiveButton(getString(R.string.fine), new DialogInterface.OnClickListener() {
                    // One checker per dialog button: taps that checkNotDoubleTap rejects are
                    // ignored, so rapid taps run the reset only once.
                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!doubleTapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        // Clears the typed ID so the user can enter it again, then closes the
                        // dialog.
                        idCardView.resetInput();
                        dialogInterface.dismiss();
                    }
                });
        // A new dialog is built and shown only when none exists or the previous one has been
        // dismissed. Otherwise this builder, and its message, are discarded.
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.show();
        }
    }
}
