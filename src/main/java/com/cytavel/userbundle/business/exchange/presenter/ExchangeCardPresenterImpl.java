/*
 * Drives card and coupon exchange. showExchangeDialog opens an input dialog, and its button sends
 * the typed code to exchange. exchange makes the network call and hands the result to
 * handleExchangeResult on the main thread. That method shows the failure text, opens the redirect
 * URL, or shows a success dialog with an optional remote image. The dialog field is shared:
 * showExchangeDialog creates it, and the success path, the "use now" button and onDestroy dismiss
 * it, so results are expected only after showExchangeDialog has run.
 */
package com.cytavel.userbundle.business.exchange.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.userbundle.business.exchange.ExchangeService;
import com.cytavel.userbundle.business.exchange.model.api.ExchangeCardAction;
import com.cytavel.userbundle.business.exchange.model.entity.ExchangeCardResult;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 卡券兑换
 *
 * Package : com.cytavel.userbundle.business.exchange.presenter
 *
 */


public class ExchangeCardPresenterImpl extends AbstractMustLoginPresenter implements ExchangeCardPresenter {


    /**
     * Set to null in onDestroy; later callbacks rely on the isDestroy checks before touching it.
     */
    private ExchangeCardPresenter.View view;
    private String tag = "ExchangeCardPresenterImpl";
    /**
     * Holds the most recently created input dialog, because each showExchangeDialog call
     * overwrites it.
     */
    private HMUIAlertDialog dialog;
    private ExchangeCardPresenter.ExchangeCardPresenterCallback callback;

    /**
     * The superclass receives the context and view and supplies the context field used throughout.
     */
    public ExchangeCardPresenterImpl(Context context, ExchangeCardPresenter.View view, ExchangeCardPresenterCallback callback) {
        super(context, view);
        this.view = view;
        this.callback = callback;
    }

    private void handleExchangeResult(final ExchangeCardResult result) {

        // Results can arrive after teardown, when view is already null, so they are dropped.
        if (isDestroy()) {
            return;
        }

        if (!result.exchangeSuccess()) {
            // On failure the input dialog stays open, so the user can edit the code and submit
            // again.
            view.showMessage(result.getExchangeResultText());
        } else {
            // On success the input dialog is closed first; a non-empty redirectUrl then takes
            // priority, and the success dialog is skipped.
            dialog.dismiss();
            String redirectUrl = result.getRedirectUrl();
            if (!TextUtils.isEmpty(redirectUrl)) {
                WebStarter.with(context)
                          .setUrl(redirectUrl)
                          .start();
            } else {
                // The result text is appended straight after the localized success prefix with no
                // separator added.
                final HMUIDialogHelper.Builder08 builder08 = new HMUIDialogHelper.Builder08(context)
                        .setCancelable(true)
                        .setMessage(getString(R.string.msg_exchange_success) + result.getExchangeResultText());

                IDialogContentProvider.ButtonParams buttonParamsRight = new IDialogContentProvider.ButtonParams();
                buttonParamsRight.setText(context.getString(R.string.btn_exchange_again));
                buttonParamsRight.setType(1);
                buttonParamsRight.setClickListener(new android.view.View.OnClickListener() {
                    // Each button owns its own DoubleTapCheck, so rapid repeat taps are filtered
                    // per button.
                    private final DoubleTapCheck tapCheck  = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v) {
                        if (!tapCheck.checkNotDoubleTap())
                            return;

                        // Opens a fresh input dialog, which replaces the dialog field, and only
                        // then notifies the callback.
                        showExchangeDialog();
                        if (callback != null) {
                            callback.onExchangeSuccess();
                        }
                    }
                });
                IDialogContentProvider.ButtonParams buttonParamsLeft = new IDialogContentProvider.ButtonParams();
                buttonParamsLeft.setText(context.getString(R.string.btn_use_now));
                buttonParamsLeft.setType(0);
                buttonParamsLeft.setClickListener(new android.view.View.OnClickListener() {
                    private final DoubleTapCheck tapCheck  = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v) {
                        if (!tapCheck.checkNotDoubleTap())
                            return;

                        dialog.dismiss();
                        // The target URL opens only when a callback was supplied and targetUrl is
                        // non-empty.
                        if (callback != null && !TextUtils.isEmpty(result.getTargetUrl())) {
                            WebStarter.with(context)
                                      .setUrl(result.getTargetUrl())
                                      .start();
                        }
                    }
                });
                // The right button is added before the left one.
                builder08.setButton(buttonParamsRight).setButton(buttonParamsLeft);
                // Used both as the loading placeholder and as the fallback image when there is no
                // URL or loading fails.
                final Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.default_success_card);
                // With an image URL, the dialog is not shown until Glide finishes. preload fetches
                // the image at full size with no view target, and the listener shows the dialog
                // with either the loaded image or the default one.
                if (!TextUtils.isEmpty(result.getExchangePicUrl())) {
                    Glide.with(context)
                         .load(result.getExchangePicUrl())
                         .placeholder(defaultDrawable)
                         .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                         .listener(new RequestListener<String, GlideDrawable>(){
                             @Override
                             public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                 builder08.setImage(defaultDrawable)
                                          .create()
                                          .show();
                                 // Returning false leaves Glide's own handling of the event in
                                 // place.
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                 builder08.setImage(resource)
                                          .create()
                                          .show();
                                 return false;
                             }
                         })
                         .preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                } else {
                    // Without an image URL, the dialog shows at once with the default image.
                    builder08.setImage(defaultDrawable)
                            .create()
                            .show();
                }

            }
        }

    }



    private void exchange(String code) {

        // Results are observed on the main thread because handleExchangeResult works with dialogs
        // and views, and autoDispose ties the subscription to the presenter.
        UserNetClient.instance.createPlatformService(ExchangeService.class)
                .exchangeCard(new ExchangeCardAction(code))
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<ExchangeCardResult>(this){
                    @Override
                    public void onApiSuccess(ExchangeCardResult result) {
                        // The base observer's success handling runs before the result is
                        // processed.
                        super.onApiSuccess(result);
                        handleExchangeResult(result);
                    }
                });

    }



    @Override
    public void showExchangeDialog() {
        // Does nothing without a context or after teardown.
        if (context == null || isDestroy()) {
            return;
        }

        // A one-element array lets both anonymous classes share the latest text, since the local
        // variables they capture must be effectively final.
        final String[] code2Exchange = {""};

        IDialogContentProvider.ButtonParams buttonParams = new IDialogContentProvider.ButtonParams();
        buttonParams.setText(context.getString(R.string.exchange_now));
        buttonParams.setType(0);
        buttonParams.setClickListener(new android.view.View.OnClickListener() {
            private final DoubleTapCheck tapCheck  = new DoubleTapCheck();
            @Override
            public void onClick(android.view.View v) {
                if (!tapCheck.checkNotDoubleTap())
                    return;

                String txt = code2Exchange[0];
                // Only an empty string is rejected; whitespace such as "  " is still sent to the
                // server.
                if (txt.length() == 0) {
                    view.showMessage(context.getResources().getString(R.string.info_please_input_code));
                } else {
                    exchange(code2Exchange[0]);
                }

            }
        });


        Function1<CharSequence, Unit> textChangeListener = new Function1<CharSequence, Unit>() {
            @Override
            public Unit invoke(CharSequence charSequence) {
                // Runs on each text change, so the array always holds the field's full current
                // text.
                code2Exchange[0] = charSequence.toString();
                return null;
            }
        };

        // A new dialog is built on every call and stored in the shared field.
        dialog = new HMUIDialogHelper.Builder11(context).setMessage(context.getString(R.string.exchange_ride_card_or_coupon))
                      .setHint(context.getString(R.string.info_please_input_code))
                      .setHintRes(1)
                      .setInputType(20)
                      .setTextChangeListener(textChangeListener)
                      .setButton(buttonParams)
                      .create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs first; then the view is cleared and a still-showing dialog
        // is closed so it does not outlive the presenter.
        super.onDestroy();
        view = null;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
