/*
 * Runs the signing flow as a chain of asynchronous steps. queryNeedToSign asks the server whether
 * signing is needed for the current location. It then either reports that signing is not required
 * or shows an agreement dialog once the dialog's picture loads. Agreeing starts an authorization
 * grant, and the returned auth code goes into a sign-and-certification request whose result is
 * passed to onSigned; disagreeing closes the dialog and calls onDisagree. The scene, the last
 * server answer and the dialog live in fields shared by these callbacks, so the listener must be
 * set before the first query.
 */
package com.cytavel.userbundle.business.deposit.basepresenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hello.pet.R;
import com.cytavel.aliauth.model.AliAuthAgentGrantStatus;
import com.cytavel.aliauth.model.IAuthGrantListener;
import com.cytavel.aliauth.model.entity.AliAuthResultModel;
import com.cytavel.aliauth.model.entity.AuthOrderInfo;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.api.SignAndCertificationAction;
import com.cytavel.userbundle.business.deposit.model.entity.NeedToSignResult;
import com.cytavel.userbundle.business.deposit.model.entity.SignAndCertificationResult;
import com.cytavel.userbundle.business.deposit.model.fetch.NeedToSignAction;
import com.cytavel.userbundle.environment.UserH5Helper;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SignZmxyPresenterImpl extends AbstractMustLoginPresenter implements SignZmxyPresenter {

    /**
     * Holds the same value as SCENE_BUY_CARD (1002), so the click handlers' comparison matches the
     * card-purchase scene.
     */
    private static final int SCENE_BUY_CARD2 = 1002;

    /**
     * Reused while it is showing; dismissed in onDestroy.
     */
    private Dialog dialog;

    private LoadingView loadingView;
    /**
     * Scene passed to the latest query; the dialog buttons read it later to choose which tracking
     * events to log.
     */
    private int scene;
    /**
     * Last server answer; the agree button reads its auth info at tap time, so it must stay set
     * until the user taps.
     */
    private NeedToSignResult needToSignResult;
    private OnSignZmxyPresenterListener listener;

    public SignZmxyPresenterImpl(Context context, LoadingView loadingView, ErrorMessageView errorMessageView) {
        super(context, errorMessageView);
        this.loadingView = loadingView;
        this.errorMessageView = errorMessageView;
    }

    @Override
    public void queryNeedToSign(int scene) {
        this.scene = scene;
        loadingView.showLoading();
        NeedToSignAction needToSignAction = new NeedToSignAction();
        needToSignAction.setAdCode(LocationManager.getInstance().getAdCode());
        needToSignAction.setCityCode(LocationManager.getInstance().getCityCode());
        // Results are delivered on the main thread because the handler hides the loading view and
        // may build a dialog; autoDispose() binds the subscription to this presenter.
        UserNetClient.instance.createPlatformService(DepositService.class)
            .needTosign(needToSignAction)
            .observeOn(AndroidSchedulers.mainThread())
            .as(autoDispose())
            .subscribe(new ApiObserver<NeedToSignResult>(this) {
                @Override
                public void onApiSuccess(NeedToSignResult result) {
                    handleNeedToSignResult(result);
                }
            });
    }

    /**
     * Runs only on API success and hides loading first. A null result ends the flow with no
     * callback. A need-to-sign answer shows the dialog with the returned picture, and any other
     * answer calls onSignNotRequired.
     */
    private void handleNeedToSignResult(NeedToSignResult result) {
        loadingView.hideLoading();
        needToSignResult = result;
        if (needToSignResult != null) {
            if (needToSignResult.isNeedToSign()) {
                showSignDialog(needToSignResult.getSignPic());
            } else {
                listener.onSignNotRequired();
            }
        }
    }


    /**
     * Builds the agreement dialog from its layout and wires its three taps; the dialog is not
     * shown here, only after Glide delivers the agreement picture.
     */
    private void showSignDialog(final String signPic) {
        UbtUtil.addPageView("App_信用文明骑行约定弹窗", "单车", null);
        View view = View.inflate(context, R.layout.user_dialog_civilized_ride_bike, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
        // A new dialog is created unless one is already showing, in which case the showing dialog
        // is kept.
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
        }

        // Raw Glide listener whose overrides cast the model to String, matching load(signPic). If
        // the picture fails to load, the dialog is never shown and no listener callback fires.
        RequestListener requestListener = new RequestListener() {
            // 协议图片加载完成后再展示弹窗，宽度为屏幕宽度的 80%
            public boolean handleResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels; the cast
                // requires the context to be an Activity.
                attributes.width = (int) (DeviceUtil.getScreenWidth((Activity) context) * 0.8F);
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Returning false lets Glide still put the picture into the ImageView.
                return false;
            }

            public boolean handleException(Exception e, String model, Target<GlideDrawable> target,
                boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, Object o, Target target, boolean b) {
                return handleException(e, (String) o, target, b);
            }

            @Override
            public boolean onResourceReady(Object o, Object o1, Target target, boolean b,
                boolean b1) {
                return handleResourceReady((GlideDrawable) o, (String) o1, target, b, b1);
            }
        };

        Glide.with(context).load(signPic).listener(requestListener).into((ImageView) view.findViewById(R.id.protocol_iv));

        view.findViewById(R.id.ride_protocol_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the full agreement text as an H5 page resolved by UserH5Helper; the dialog
                // stays open.
                WebUtils.openWebPage(context, UserH5Helper.resolveH5Resource("guid=582c43a9da9a4a9c929d38358583411c"));
            }
        });
        view.findViewById(R.id.disagree_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Tracking only: the ride-qualification scene logs two events, the card scene one,
                // and any other scene none.
                if (scene == SCENE_RIDE_QUALIFICATION) {
                    UbtUtil.addClickBtn("App_信用文明骑行约定弹窗", "App_不同意", "单车", null);
                    UbtUtil.addClickBtn("APP_获取用车资格页", "APP_不同意签约文明骑行", "文明骑行签约", null);
                } else if (scene == SCENE_BUY_CARD2) {
                    UbtUtil.addClickBtn("APP_骑行卡购买页", "APP_不同意签约文明骑行", "文明骑行签约", null);
                }
                dialog.dismiss();
                listener.onDisagree();
            }
        });
        view.findViewById(R.id.agree_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (scene == SCENE_RIDE_QUALIFICATION) {
                    UbtUtil.addClickBtn("App_信用文明骑行约定弹窗", "App_同意", "单车", null);
                    UbtUtil.addClickBtn("APP_获取用车资格页", "APP_同意签约文明骑行", "文明骑行签约", null);

                } else if (scene == SCENE_BUY_CARD2) {
                    UbtUtil.addClickBtn("APP_骑行卡购买页", "APP_同意签约文明骑行", "文明骑行签约", null);
                }
                // Reads the stored answer at tap time; if a later query stored null, nothing is
                // authorized and only the dismiss runs.
                if (needToSignResult != null) {
                    startAlipayAuth(needToSignResult.getAuthInfo());
                }
                // Agreeing tells the listener nothing yet; onSigned comes only after the grant and
                // the sign request both succeed.
                dialog.dismiss();
            }
        });
    }


    /**
     * Wraps the server-issued order info and starts the authorization grant; on success the
     * returned auth code is submitted.
     */
    private void startAlipayAuth(String orderInfo) {
        AuthOrderInfo authOrderInfo = new AuthOrderInfo();
        authOrderInfo.setOrderInfo(orderInfo);
        new AliAuthAgentGrantStatus(context).startGrantAuthRequest(authOrderInfo, new IAuthGrantListener() {
            @Override
            public void grantFail(AliAuthResultModel resultModel) {
            }

            @Override
            public void grantSuccess(AliAuthResultModel resultModel) {
                String authCode = resultModel.getAuthCode();
                String code = "62";
                submitSignAndCertification(authCode, code);
            }
        });
    }

    /**
     * 提交签约和认证
     */
    private void submitSignAndCertification(String authCode, String code) {
        // Loading stays up until the server answers and is hidden in the success handler.
        loadingView.showLoading();
        SignAndCertificationAction action = new SignAndCertificationAction();
        action.setAdCode(LocationManager.getInstance().getAdCode());
        action.setCityCode(LocationManager.getInstance().getCityCode());
        action.setCode(authCode);
        UserNetClient.instance.createPlatformService(DepositService.class)
            .signAndCertification(action)
            .observeOn(AndroidSchedulers.mainThread())
            .as(autoDispose())
            .subscribe(new ApiObserver<SignAndCertificationResult>(this) {

                public void handleSignResult(SignAndCertificationResult result) {
                    loadingView.hideLoading();
                    listener.onSigned(result);
                }

                @Override
                public void onApiSuccess(SignAndCertificationResult result) {
                    handleSignResult(result);
                }
            });
    }

    /**
     * Replaces any earlier listener; callbacks read the field when they fire, so a replacement
     * made mid-flow receives the remaining outcome.
     */
    @Override
    public void setListener(OnSignZmxyPresenterListener listener) {
        this.listener = listener;
    }


    /**
     * Dismisses a dialog still on screen so its window does not outlive the host Activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
