/*
 * Backs the account-deletion choice screen. Both public methods send the same selectDeleteAccount
 * request through the register service and branch on the Boolean result of
 * UserAccountIdentityCheck. checkDeleteEligibility() either shows a dialog leading to the driver
 * cancellation web page or opens the rule page. confirmHitchDelete() either opens that page
 * directly or shows a confirmation dialog. Results are observed on the Android main thread and
 * bound with autoDispose(), and each callback returns early once isDestroy() is true, since
 * onDestroy() clears view.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.account.model.entity.UserAccountIdentityCheck;
import com.cytavel.userbundle.business.deleteaccount.DeleteAccountService;
import com.cytavel.userbundle.business.deleteaccount.model.api.DeleteAccountSelectAction;
import com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountSelectActivity;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUbtUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteAccountSelectPreSenterImpl extends AbstractMustLoginPresenter implements DeleteAccountSelectPresenter {

    /**
     * Cleared in onDestroy(); the request callbacks check isDestroy() before touching it.
     */
    private View view;

    /**
     * Set only by loadCancellationUrl(), which runs inside the dialog click handler, so it is null
     * until the first click.
     */
    private String cancellationUrl;

    /**
     * Same config key and default as cancellationUrl, but it is opened unchanged.
     */
    private String fallbackUrl;

    public DeleteAccountSelectPreSenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    /**
     * The click handler appends "?isFromUser=1" to this URL.
     */
    private void loadCancellationUrl() {
        cancellationUrl = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getString(
                        "user_driver_cancellation_url",
                        "https://m.app.example/AppHitchDriverApplyH5/latest/index.html#/cancel-driver");
    }

    /**
     * Called just before use in confirmHitchDelete(), so each call sees the current config value.
     */
    private void loadFallbackUrl() {
        fallbackUrl = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getString(
                        "user_driver_cancellation_url",
                        "https://m.app.example/AppHitchDriverApplyH5/latest/index.html#/cancel-driver");
    }

    /**
     * Loading is shown before the request and hidden in both callbacks unless the presenter has
     * been destroyed by then.
     */
    @Override
    public void checkDeleteEligibility() {
        this.view.showLoading();
        UserNetClient.INSTANCE.createRegisterService(DeleteAccountService.class)
                .selectDeleteAccount(new DeleteAccountSelectAction())
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<UserAccountIdentityCheck>() {
                    private void handleIdentityCheck(UserAccountIdentityCheck data) {
                        // super refers to ApiObserver.onApiSuccess, so the base success handling
                        // still runs even though onApiSuccess is overridden to call this helper.
                        super.onApiSuccess(data);

                        if (isDestroy()) {
                            return;
                        }

                        view.hideLoading();

                        // A true result shows the closable dialog whose button opens the
                        // cancellation page; a false result goes straight to the rule page through
                        // DeleteAccountSelectActivity.openRulePage().
                        Boolean isNotAllowedToLogoff = data.getResult();
                        if (isNotAllowedToLogoff) {
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(getString(R.string.str_delete_account_hitch_hint))
                                    .setCloseButtonVisible(true)
                                    .setPositiveButton(R.string.str_delete_account_click_cancel, new DialogInterface.OnClickListener() {
                                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A tap the DoubleTapCheck rejects returns before the
                                            // click event is logged, so a repeated tap neither
                                            // logs nor opens anything.
                                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                                return;
                                            }
                                            // UBT埋点
                                            UserUbtUtil.clickButton("platform_cancellation_choose",
                                                    "platform_cancellation_user_alert_driver", null);
                                            dialog.dismiss();
                                            // Read at click time, right before concat(), so the
                                            // field is set before use; the page opens with
                                            // "?isFromUser=1" appended.
                                            loadCancellationUrl();
                                            WebStarter.with(context)
                                                    .url(cancellationUrl.concat("?isFromUser=1"))
                                                    .start();
                                        }
                                    }).create().show();
                        } else {
                            DeleteAccountSelectActivity.openRulePage(context);
                        }
                    }

                    @Override
                    public void onApiSuccess(UserAccountIdentityCheck data) {
                        handleIdentityCheck(data);
                    }

                    @Override
                    public void onApiFailed(int errCode, String errorMsg) {
                        // The base observer runs before the destroy check; after it, loading is
                        // hidden and the code and message go to the presenter's generic
                        // onFailed().
                        super.onApiFailed(errCode, errorMsg);
                        if (isDestroy()) {
                            return;
                        }
                        view.hideLoading();
                        onFailed(errCode, errorMsg);
                    }
                });
    }

    /**
     * Sends the same request as checkDeleteEligibility() but acts differently on it: a true result
     * opens the fallback page with no dialog, and a false result shows the
     * str_delete_hitch_successed dialog, whose button only dismisses.
     */
    @Override
    public void confirmHitchDelete() {
        this.view.showLoading();
        UserNetClient.INSTANCE.createRegisterService(DeleteAccountService.class)
                .selectDeleteAccount(new DeleteAccountSelectAction())
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<UserAccountIdentityCheck>() {
                    private void handleIdentityCheck(UserAccountIdentityCheck data) {
                        super.onApiSuccess(data);

                        if (isDestroy()) {
                            return;
                        }

                        view.hideLoading();

                        // Loaded before branching, although only the true branch uses fallbackUrl.
                        loadFallbackUrl();

                        Boolean isNotAllowedToLogoff = data.getResult();
                        if (isNotAllowedToLogoff) {
                            WebStarter.with(context)
                                    .url(fallbackUrl)
                                    .start();
                        } else {
                            EasyBikeDialog.Builder mBuilder = new EasyBikeDialog.Builder(context);
                            mBuilder
                                    .setTitle(R.string.str_delete_hitch_successed)
                                    .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {
                                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                            mBuilder.create().show();
                        }
                    }

                    @Override
                    public void onApiSuccess(UserAccountIdentityCheck data) {
                        handleIdentityCheck(data);
                    }

                    @Override
                    public void onApiFailed(int errCode, String errorMsg) {
                        // The failure path mirrors checkDeleteEligibility(): base handling first,
                        // then the destroy check, then hide loading and defer to onFailed().
                        super.onApiFailed(errCode, errorMsg);
                        if (isDestroy()) {
                            return;
                        }
                        view.hideLoading();
                        onFailed(errCode, errorMsg);
                    }
                });
    }

    /**
     * view is cleared after the base teardown; the callbacks above rely on isDestroy() to avoid
     * using it afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}
