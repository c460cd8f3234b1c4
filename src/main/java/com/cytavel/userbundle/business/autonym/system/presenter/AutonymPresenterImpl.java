/*
 * Runs a real-name verification form. It checks the name and ID card, then sends them to one of
 * three server checks chosen by openType. When the server answers with the face-check error code
 * for that path, it fetches face-auth info, runs the face SDK and posts a confirm request with the
 * returned face order id. Server outcomes are reported through local broadcasts keyed by
 * callbackKey; success also notifies AutonymUtil, may route to desUrl, and closes the autonym
 * screen stack. initData must run before any submit, because every later step reads the open type,
 * callback key and certified flag it stores.
 */
package com.cytavel.userbundle.business.autonym.system.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.facebundle.FaceAuth;
import com.cytavel.facebundle.IFaceAuth;
import com.cytavel.facebundle.model.AuthSuccessData;
import com.cytavel.facebundle.model.FaceAuthConfig;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.UUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.userbundle.account.model.AliService;
import com.cytavel.userbundle.account.model.api.AutonymAction;
import com.cytavel.userbundle.account.model.api.AutonymRenameAction;
import com.cytavel.userbundle.account.model.api.NewAutonymAction;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.person.AutonymPersonActivity;
import com.cytavel.userbundle.business.autonym.result.AutonymResultActivity;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.business.autonym.system.model.api.ConfirmAutonymAuthAction;
import com.cytavel.userbundle.business.autonym.system.model.api.RenameConfirmAutonymAuthAction;
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil;
import com.cytavel.userbundle.business.login.model.api.UserFaceAuthInfoNeedLoginAction;
import com.cytavel.userbundle.business.login.model.entity.LoginFaceAuthInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.Observable;
import com.cytavel.networking.http.core.HiResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Drives the real-name verification screen. The fast open type is rename, the extra open type uses
 * the old system, and any
 * other value uses the new system. Results reach other components through local broadcasts and
 * AutonymUtil callbacks keyed by callbackKey.
 */
public class AutonymPresenterImpl extends AbstractMustLoginPresenter implements AutonymPresenter {
    /**
     * Set to null in onDestroy, so the result handlers that run after an async answer check it
     * before touching the screen.
     */
    private AutonymPresenter.View view;
    /**
     * True when the user is already certified: it disables submit, adds the name-change broadcast
     * on success and changes the result-page argument for error 2017.
     */
    private boolean isCertStatus;
    /**
     * Compared with AutonymFastActivity's open types to pick the fast, extra or default request
     * path, the confirm request and the subtitle broadcast.
     */
    private int openType;
    private String callbackKey;
    private String originalName;
    private String personalId;
    private String desUrl;
    private String source;

    /**
     * Set only after the form passes validation, and read later by the face-auth request, the
     * confirm request and the success broadcast.
     */
    private String name;
    /**
     * Server error codes that switch to face verification instead of failing: 2018 from the
     * new-system check and 2019 from the rename request.
     */
    private final int REQUEST_FACE_AUTH_CODE = 2018;
    private final int REQUEST_FACE_AUTH_CODE_NEW = 2019;
    /**
     * Scene values sent with the face-auth info request: "3" for the new-system path and "4" for
     * the rename path.
     */
    private final String REQUEST_FACE_AUTH_AUTONYM_SCENE = "3";
    private final String REQUEST_RENAME_FACE_AUTH_AUTONYM_SCENE = "4";

    /**
     * Filled from the config center in initDynamicConfig; when true, onPersonAutonym opens the
     * person screen for a result.
     */
    private boolean isIntercept = false;

    public AutonymPresenterImpl(Context mContext, View view) {
        super(mContext, view);
        this.view = view;
    }

    /**
     * Stores all launch arguments, enables submit only for users not yet certified and, for the
     * fast type, fills in the given name and ID. The config read comes last, so isIntercept is
     * ready before onPersonAutonym can run.
     */
    @Override
    public void initData(int openType, boolean isCertStatus, String callbackKey, String originalName, String personalId, String desUrl, String source) {
        this.isCertStatus = isCertStatus;
        this.openType = openType;
        this.callbackKey = callbackKey;
        this.originalName = originalName;
        this.personalId = personalId;
        this.desUrl = desUrl;
        this.source = source;
        view.setSubmitEnabled(!isCertStatus);
        if (openType == AutonymFastActivity.openTypeFast) {
            view.showInfo(originalName, personalId);
        }
        // The extra open type shows the submitted state as soon as the page opens.
        if (openType == AutonymFastActivity.openTypeExtra) {
            view.showSubmitSuccess();
        }

        initDynamicConfig();
    }

    @Override
    public void onAutonymSubmit(String name, String idCard) {
        // Checks run in a fixed order (name, then ID card presence, then format), and only the
        // first failing check is shown.
        if (TextUtils.isEmpty(name)) {
            view.showError(getString(R.string.autonym_name_empty));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            view.showError(getString(R.string.autonym_carno_empty));
            return;
        }
        // The fast type skips the ID format check, so any non-empty idCard is accepted on that
        // path.
        if (openType != AutonymFastActivity.openTypeFast && !UUtils.isValidIdCard(idCard)) {
            view.showError(getString(R.string.autonym_carno_error));
            return;
        }
        // Stored before any request, because the callbacks and confirm step read this field rather
        // than the parameter.
        this.name = name;
        // 身份认证提交前显示提交中的加载蒙层
        view.showLoading();
        // The extra open type sends the request to the old verification system. A failure there only
        // broadcasts status 2 and does not go through onFailed.
        if (openType == AutonymFastActivity.openTypeExtra) {
            //老系统公安网
            UserNetClient.INSTANCE.createPlatformService(AliService.class)
                    .oldSysCheck(new AutonymAction(name, idCard, source, openType == AutonymFastActivity.openTypeExtra))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Object>(this) {
                @Override
                public void onApiFailed(int errorCode, String error) {
                    super.onApiFailed(errorCode, error);
                    onAutonymFailure();
                }

                @Override
                public void onApiSuccess(Object data) {
                    super.onApiSuccess(data);
                    onAutonymSuccess();
                }
            });
        } else {
            if (openType == AutonymFastActivity.openTypeFast) {
                UserNetClient.INSTANCE.createPlatformService(AliService.class).autonymRename(new AutonymRenameAction(name))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Object>() {
                            @Override
                            public void onApiFailed(int errorCode, String errorMsg) {
                                //2019 走需要人脸识别的流程
                                if (errorCode == REQUEST_FACE_AUTH_CODE_NEW) {
                                    requestRenameFaceAuth(idCard);
                                } else {
                                    AutonymPresenterImpl.this.onFailed(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onApiSuccess(Object data) {
                                super.onApiSuccess(data);
                                onAutonymSuccess();
                            }
                        });
            } else {
                //新系统公安网
                UserNetClient.INSTANCE.createPlatformService(AliService.class).sysCheck(new NewAutonymAction(name, idCard, source))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Object>() {
                            @Override
                            public void onApiFailed(int errorCode, String error) {
                                //2018 需要人脸识别的流程
                                if (errorCode == REQUEST_FACE_AUTH_CODE) {
                                    requestFaceAuth(idCard);
                                } else {
                                    AutonymPresenterImpl.this.onFailed(errorCode, error);
                                    // The failure event is tracked only for errors other than
                                    // 2018, so a switch to face verification is not counted as a
                                    // failure.
                                    ClickButtonEvent event = new ClickButtonEvent("usr", "usr_complete_idCard",
                                            "usr_certification_idCard_failure");
                                    HiUBT.getInstance().track(event);
                                }
                            }

                            @Override
                            public void onApiSuccess(Object data) {
                                super.onApiSuccess(data);
                                onAutonymSuccess();
                                ClickButtonEvent event = new ClickButtonEvent("usr", "usr_complete_idCard",
                                        "usr_certification_idCard_succ");
                                HiUBT.getInstance().track(event);
                            }
                        });
            }
        }
    }

    /**
     * Requests face-auth info for the new-system path with the stored name, the logged-in user's
     * token from the database, the ID card and scene "3". Only success is overridden here: loading
     * is hidden before the face SDK starts, and confirmAutonym shows it again.
     */
    private void requestFaceAuth(String idCard) {
        UserNetClient.INSTANCE.createPlatformService(AliService.class)
                .getUserFaceAuthInfo(new UserFaceAuthInfoNeedLoginAction(name,
                        DBAccessor.getInstance().getUserAccessor().getToken(), idCard, REQUEST_FACE_AUTH_AUTONYM_SCENE))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<LoginFaceAuthInfo>(this) {
            @Override
            public void onApiSuccess(LoginFaceAuthInfo data) {
                super.onApiSuccess(data);
                AutonymPresenterImpl.this.hideLoadingView();
                startFaceAuth(data, idCard);
            }
        });
    }

    /**
     * The face check runs on the order's auth info; its answer comes back on the main thread: a
     * passed check confirms the real name with the face order, a failed one shows why.
     */
    private void startFaceAuth(LoginFaceAuthInfo data, String idCard) {
        FaceAuth.INSTANCE.start(new FaceAuthConfig(context, data.getAuthInfo()), new IFaceAuth.OnAuthListener() {
            @Override
            public void onAuthSuccess(AuthSuccessData result) {
                // The SDK answer is moved onto the Android main thread before the view is used.
                // The face order id from the auth info becomes the tokenId of the confirm request.
                AndroidSchedulers.mainThread().scheduleDirect(() -> confirmAutonym(data.getFaceOrderId(), idCard));
            }

            @Override
            public void onAuthFail(String code, String msg) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // The view may already be destroyed when the SDK answers. An empty message
                    // falls back to the generic error string.
                    if (view != null) view.showError(TextUtils.isEmpty(msg) ? getString(R.string.autonym_error) : msg);
                });
            }
        });
    }

    /**
     * Rename variant of requestFaceAuth: it sends a null ID card and scene "4". idCard is still
     * passed on to startFaceAuth, but the fast-type confirm request does not use it.
     */
    private void requestRenameFaceAuth(String idCard) {
        UserNetClient.INSTANCE.createPlatformService(AliService.class)
                .getUserFaceAuthInfo(new UserFaceAuthInfoNeedLoginAction(name,
                        DBAccessor.getInstance().getUserAccessor().getToken(), null, REQUEST_RENAME_FACE_AUTH_AUTONYM_SCENE))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<LoginFaceAuthInfo>(this) {
            @Override
            public void onApiSuccess(LoginFaceAuthInfo data) {
                super.onApiSuccess(data);
                AutonymPresenterImpl.this.hideLoadingView();
                startFaceAuth(data, idCard);
            }
        });
    }

    /**
     * Returns without doing anything once the view has been released.
     */
    private void onAutonymSuccess() {
        if (view == null) return;
        view.hideLoading();
        showSuccessActivity(name);
    }

    /**
     * Sends only the failure status 2 keyed by callbackKey. The cast means the presenter expects
     * to be built with an Activity context.
     */
    private void onAutonymFailure() {
        if (context != null && !((Activity) context).isFinishing()) {
            sendCertStatusBroadcast(context, callbackKey, 2);
        }
    }

    /**
     * Shows loading again, then builds the confirm request for the open type. The fast type sends
     * the face token and name; other types also send the ID card. Both observers override only
     * success, which goes to onAutonymSuccess.
     */
    private void confirmAutonym(String tokenId, String idCard) {
        view.showLoading();
        Observable<HiResponse<Object>> sysObservable;
        ApiObserver<Object> apiObserver;
        if (openType == AutonymFastActivity.openTypeFast) {
            sysObservable = UserNetClient.INSTANCE.createPlatformService(AliService.class).renameConfirmSysCheck(new RenameConfirmAutonymAuthAction(tokenId, name))
                    .observeOn(AndroidSchedulers.mainThread());
            apiObserver = new ApiObserver<Object>(this) {
                @Override
                public void onApiSuccess(Object data) {
                    super.onApiSuccess(data);
                    onAutonymSuccess();

                }
            };
        } else {
            sysObservable = UserNetClient.INSTANCE.createPlatformService(AliService.class).confirmSysCheck(new ConfirmAutonymAuthAction(tokenId, idCard, name))
                    .observeOn(AndroidSchedulers.mainThread());
            apiObserver = new ApiObserver<Object>(this) {
                @Override
                public void onApiSuccess(Object data) {
                    super.onApiSuccess(data);
                    onAutonymSuccess();
                }
            };
        }

        // Subscribing here is what sends the chosen confirm request.
        sysObservable.subscribe(apiObserver);
    }

    /**
     * Success steps run in this order: optional broadcasts, status 0 keyed by callbackKey, a
     * toast, the AutonymUtil callback, an optional route to desUrl with certStatus 0, and finally
     * finishAll. The route starts before the autonym screens close.
     */
    private void showSuccessActivity(String realName) {

        // Only the subtitle open type announces the result on the generic result action. An
        // already-certified user also gets a name-change broadcast carrying the new real name.
        if (openType == AutonymFastActivity.openTypeSubtitle) {
            //发送实名认证结果通知
            Intent mIntent = new Intent("com.cytavel.userbundle.autonym.result");
            mIntent.putExtra("autonymResult", 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        }
        if (isCertStatus) {
            Intent mIntent = new Intent("com.cytavel.autonym.change");
            mIntent.putExtra("realName", realName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        }

        // The extra name is the callback key itself, so each listener reads the status under its
        // own key; 0 marks success here and 2 marks failure in onFailed.
        sendCertStatusBroadcast(context, callbackKey, 0);

        view.showMessage(context.getString(R.string.user_str_autonym_success));
        AutonymUtil.notify(callbackKey, 0, 1);

        if (EmptyUtils.isNotEmpty(desUrl)) {
            HelloRouter.createUriRequest(context, desUrl).putExtra("certStatus", 0).start();
        }
        AutonymStackManager.getInstance().finishAll();
    }

    /**
     * Clearing the view makes late network callbacks in onAutonymSuccess and onFailed return
     * early. The callback slot taken in onPersonAutonym is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        AutonymUtil.release(callbackKey);
    }


    /**
     * Broadcasts status 2 only while the Activity is not finishing, hides loading and falls back
     * to the generic error text when the server message is empty. Error 2017 opens the result page
     * and then the personal-verification dialog; any other code shows an alert whose button routes
     * to desUrl with certStatus 2.
     */
    @Override
    public void onFailed(int code, String error) {
        if (view == null) return;
        if (context != null && !((Activity) context).isFinishing()) {
            sendCertStatusBroadcast(context, callbackKey, 2);
        }
        view.hideLoading();
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.autonym_error);
        }


        //2017身份证被限制使用
        if (code == 2017) {
            // The second result-page argument follows the certified flag: 1 for an
            // already-certified user and 0 otherwise, with the same title and limited-ID message
            // in both cases.
            if (isCertStatus) {
                AutonymResultActivity.start(context, 3, 1, false, false, context.getString(R.string.autonym_failed), context.getString(R.string.autonym_result_fail_idcard_limited));
            } else {
                AutonymResultActivity.start(context, 3, 0, false, false, context.getString(R.string.autonym_failed), context.getString(R.string.autonym_result_fail_idcard_limited));
            }
            view.showPersonalAutonymDialog();

        } else {
            view.showAlert(1, null, error, getString(R.string.know), null, () -> {
                if (context != null && EmptyUtils.isNotEmpty(desUrl)) {
                    HelloRouter.createUriRequest(context, desUrl).putExtra("certStatus", 2).start();
                }
            }, null);
        }
    }


    /**
     * Reads the "id_card_interception" flag of the Platform module with a default of false. The
     * null check guards the boxed Boolean before it is unboxed into the field.
     */
    private void initDynamicConfig() {
        Boolean data = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getBoolean("id_card_interception", false);
        if (data != null) {
            isIntercept = data;
        }
    }

    /**
     * Picks one of four ways to open the person screen: the for-result variants when interception
     * is on and the context is an Activity, the plain variants otherwise. Without a callback key
     * the method returns before acquire, so only keyed launches take a callback slot. For example,
     * with isIntercept true and callbackKey "k", it calls startForResultWithCallbackAndSource and
     * then acquire("k"). The keyed variants pass no originalName, and the plain keyed variant also
     * leaves out personalId.
     */
    @Override
    public void onPersonAutonym() {
        if (isIntercept && context instanceof Activity) {//动态配置做个拦截处理
            if (EmptyUtils.isEmpty(callbackKey)) {
                AutonymPersonActivity.startForResultWithSource((Activity) context, openType, originalName, personalId, desUrl, source);
                return;
            } else {
                AutonymPersonActivity.startForResultWithCallbackAndSource((Activity) context, openType, callbackKey, personalId, desUrl, source);
            }
        } else {
            if (EmptyUtils.isEmpty(callbackKey)) {
                AutonymPersonActivity.startWithInfoAndSource(context, openType, originalName, personalId, desUrl, source);
                return;
            } else {
                AutonymPersonActivity.startWithCallbackAndSource(context, openType, callbackKey, desUrl, source);
            }
        }
        AutonymUtil.acquire(callbackKey);
    }

    /**
     * Sends the "autonym.completed" action on the local broadcast manager, so only receivers in
     * this app process get it; the status is stored under the given key.
     */
    public void sendCertStatusBroadcast(Context context, String key, int certStatus) {
        Intent mIntent = new Intent("com.cytavel.userbundle.autonym.completed");
        mIntent.putExtra(key, certStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
    }

}
