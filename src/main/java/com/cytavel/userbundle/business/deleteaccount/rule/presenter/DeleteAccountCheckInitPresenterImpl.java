/*
 * Runs the first step of account deletion. It asks the platform service whether the account can be
 * deleted, and on success it opens DeleteAccountActivity. Each failure code is routed to its own
 * dialog, to the cancellation web page, to a voluntary-waiver flow or to the generic onFailed
 * handler. It also fetches the userLogoffHint config value and hands it to View.showLogoffHint.
 * Both requests observe on the Android main thread and are bound with autoDispose(), and every
 * callback checks isDestroy() before touching view, because onDestroy() sets view to null.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigsApolloPlusAction;
import com.cytavel.userbundle.business.deleteaccount.DeleteAccountService;
import com.cytavel.userbundle.business.deleteaccount.check.DeleteAccountActivity;
import com.cytavel.userbundle.business.deleteaccount.model.api.DeleteAccountCheckInitAction;
import com.cytavel.userbundle.business.setinfo.model.SetInfoService;
import com.cytavel.userbundle.business.setinfo.model.entity.UserConfigsApolloModel;
import com.cytavel.userbundle.config.UserGlobalConfig;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUbtUtil;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteAccountCheckInitPresenterImpl extends AbstractMustLoginPresenter implements DeleteAccountCheckInitPresenter {

    /**
     * Kept as this presenter's own View type so showLogoffHint is reachable; it is set to null in
     * onDestroy(), so every use inside a callback must come after an isDestroy() check.
     */
    private View view;

    /**
     * Written by loadCancellationUrl() only inside the cancellation-button click handler, so it
     * stays null until that button is first tapped.
     */
    private String cancellationUrl;

    public DeleteAccountCheckInitPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Reads the driver-cancellation page address from the "Platform" module of the config center,
     * passing a built-in address as the default; it is called at click time, so each click uses
     * whatever value the config center holds then.
     */
    private void loadCancellationUrl() {
        cancellationUrl = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getString("user_driver_cancellation_url",
                        "https://m.app.example/AppHitchDriverApplyH5/latest/index.html#/cancel-driver".concat("?isFromUser=1"));
    }

    /**
     * Shows loading, then sends the init check through the platform service; loading is hidden in
     * both callbacks unless the presenter was destroyed first, and results are observed on the
     * main thread because the callbacks show dialogs and update the view.
     */
    @Override
    public void checkDeleteAccount() {
        this.view.showLoading();
        UserNetClient
                .INSTANCE
                .createPlatformService(DeleteAccountService.class)
                .initDeleteAccountCheck(new DeleteAccountCheckInitAction(true))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onApiFailed(int errCode, String errorMsg) {
                        // The base observer's failure handling runs first, before the destroy
                        // check, so it happens even when the screen is already gone.
                        super.onApiFailed(errCode, errorMsg);
                        // view is null after onDestroy(), so returning here avoids a
                        // NullPointerException on hideLoading() and keeps dialogs from opening for
                        // a finished screen.
                        if (isDestroy())
                            return;

                        view.hideLoading();

                        // Codes are checked in order and each matched branch returns, so at most
                        // one handling path below runs, and any code not listed ends in
                        // onFailed(); for example errCode 3002 shows the fail_reason_3 dialog and
                        // stops.
                        if (errCode == UserGlobalConfig.RESULT_CODE_5005) {
                            UserUtils.initNothing(context);
                            return;
                        }

                        // Only this branch uses the server's errorMsg as the dialog title, falling
                        // back to the fail_reason_new string when errorMsg is null or empty.
                        if (errCode == 3008) {
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(TextUtils.isEmpty(errorMsg) ? getString(R.string.str_delete_account_fail_reason_new) : errorMsg)
                                    .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {

                                        // Each button listener owns its own DoubleTapCheck; a tap
                                        // the check rejects returns without dismissing, so only an
                                        // accepted tap closes the dialog.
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
                            return;
                        }

                        // This and the next two branches show the same one-button dialog with a
                        // fixed string title and ignore errorMsg: 3004, 3002 and 3010 map to
                        // fail_reason_2, fail_reason_3 and fail_reason_5.
                        if (errCode == 3004) {
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(R.string.str_delete_account_fail_reason_2)
                                    .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {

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
                            return;
                        }

                        if (errCode == 3002) {
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(R.string.str_delete_account_fail_reason_3)
                                    .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {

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
                            return;
                        }

                        if (errCode == 3010) {
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(R.string.str_delete_account_fail_reason_5)
                                    .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {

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
                            return;
                        }

                        // Shows a closable dialog whose button leads to the cancellation web page
                        // instead of only dismissing.
                        if(errCode == 3117){
                            new EasyBikeDialog
                                    .Builder(context)
                                    .setTitle(getString(R.string.str_delete_account_hitch_hint))
                                    .setCloseButtonVisible(true)
                                    .setPositiveButton(R.string.str_delete_account_click_cancel, new DialogInterface.OnClickListener() {
                                        private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!doubleTapCheck.checkNotDoubleTap()) {
                                                return;
                                            }
                                            dialog.dismiss();
                                            // UBT埋点
                                            UserUbtUtil.clickButton("platform_cancellation_hint",
                                                    "platform_cancellation_user", null);

                                            // The URL is loaded here, right before concat() reads
                                            // it, so cancellationUrl is never null at this point;
                                            // the page opens with "?isFromUser=1" appended to the
                                            // stored value.
                                            loadCancellationUrl();
                                            WebStarter.with(context)
                                                    .url(cancellationUrl.concat("?isFromUser=1"))
                                                    .start();
                                        }
                                    })
                                    .create()
                                    .show();

                            return;
                        }

                        // Both codes first consult the delete_account_waive_welfare flag; only
                        // when the flag is off do they diverge, with 3003 showing a contact dialog
                        // and 3116 falling through to onFailed().
                        if (errCode == 3116 || errCode == 3003) {
                            Boolean isUse = ConfigCenterManager.getInstanceOrThrow()
                                    .getModuleConfigAccessor("Platform")
                                    .getBoolean("delete_account_waive_welfare", Boolean.valueOf(false));
                            // getBoolean returns a Boolean, so a null result is mapped to false
                            // here; unboxing null in the if below would otherwise throw.
                            isUse = isUse == null ? false : isUse;
                            // When the flag is on, the confirm button opens DeleteAccountActivity
                            // with the voluntary-waiver flag set to true, and the negative button
                            // only dismisses.
                            if (isUse) {
                                new EasyBikeDialog
                                        .Builder(context)
                                        .setTitle(getString(R.string.str_delete_account_waive_welfare))
                                        .setPositiveButton(R.string.str_delete_account_confirm, new DialogInterface.OnClickListener() {

                                            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (!doubleTapCheck.checkNotDoubleTap()) {
                                                    return;
                                                }

                                                dialog.dismiss();

                                                DeleteAccountActivity.startWithVoluntaryWaiver(context, true);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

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
                            } else {
                                if (errCode == 3003) {

                                    // Inflated with a null parent because it is handed to the
                                    // dialog through setCustomView() rather than attached here;
                                    // tapping it dials the services_phone_no_1 number, and
                                    // NoDoubleClickListener filters repeated taps.
                                    android.view.View contactMobileView = LayoutInflater.from(context).inflate(R.layout.user_layout_phone_number, null);
                                    contactMobileView.setOnClickListener(new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(android.view.View v) {
                                            SystemUtils.dialPhone(context, getString(R.string.services_phone_no_1));
                                        }
                                    });

                                    new EasyBikeDialog
                                            .Builder(context)
                                            .setTitle(R.string.str_delete_account_fail_reason_1)
                                            .setCustomView(contactMobileView)
                                            .setPositiveButton(R.string.str_know, new DialogInterface.OnClickListener() {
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
                                } else {
                                    // Reached only for 3116 when the waiver flag is off.
                                    onFailed(errCode, errorMsg);
                                }
                            }
                        } else {
                            // Every code not matched by a branch above ends here in the
                            // presenter's generic failure handling.
                            onFailed(errCode, errorMsg);
                        }
                    }

                    @Override
                    public void onApiSuccess(Object data) {
                        // The base success handling runs before the destroy check, and the
                        // returned data is never inspected; reaching this callback alone hides
                        // loading and opens the delete-account screen.
                        super.onApiSuccess(data);

                        if (isDestroy()) {
                            return;
                        }

                        view.hideLoading();

                        DeleteAccountActivity.start(context);
                    }
                });
    }

    /**
     * Requests only the "userLogoffHint" config key, without showing loading. There is no
     * onApiFailed override, so a failed request is left entirely to ApiObserver's own handling.
     */
    @Override
    public void loadLogoffHint() {
        UserConfigsApolloPlusAction action = new UserConfigsApolloPlusAction(new String[]{"userLogoffHint"});

        UserNetClient
                .INSTANCE
                .createPlatformService(SetInfoService.class)
                .getUserConfigsApollo(action)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<UserConfigsApolloModel>() {

                    // super here refers to ApiObserver's onApiSuccess, so calling it from this
                    // helper keeps the base success handling that the override below would
                    // otherwise skip.
                    private void handleLogoffHint(UserConfigsApolloModel model) {

                        super.onApiSuccess(model);

                        if (isDestroy()) {
                            return;
                        }


                        // A null model or a null config map ends the call with no hint shown.
                        if (model == null || model.getConfigs() == null) {
                            return;
                        }

                        Object hintObject = model.getConfigs().get("userLogoffHint");

                        // instanceof is false for null, so a missing key also returns here; a
                        // value of another type, such as a number, is ignored rather than
                        // converted.
                        if (!(hintObject instanceof String)) {
                            return;
                        }

                        String hintText = (String) hintObject;

                        view.showLogoffHint(hintText);
                    }

                    @Override
                    public void onApiSuccess(UserConfigsApolloModel data) {
                        handleLogoffHint(data);
                    }
                });
    }

    /**
     * The base teardown runs first, then view is cleared; the request callbacks check isDestroy()
     * before touching view, which keeps them from dereferencing this null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

}
