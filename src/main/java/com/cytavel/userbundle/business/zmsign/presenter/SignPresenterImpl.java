/*
 * Default presenter. sign2 and unSign2 show loading, then send the agreement sign or unsign
 * request for the given scene type, observed on the main thread. A sign response is a string
 * opened in Alipay's sign page, after which the activity closes and the outcome arrives later
 * through the SIGN_URL link. An unsign response is itself the outcome. Every result reaches the
 * caller through onSignResult, which reads the callback from the view. Subclasses replace
 * requestSign, requestUnSign or the observers to change the flow.
 */
package com.cytavel.userbundle.business.zmsign.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.zmsign.SignActivity;
import com.cytavel.userbundle.business.zmsign.SignAgreement;
import com.cytavel.userbundle.business.zmsign.model.ZmsignService;
import com.cytavel.userbundle.business.zmsign.model.api.AliNoPwdPaySignRequest;
import com.cytavel.userbundle.business.zmsign.model.api.AliNoPwdPayUnSignRequest;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SignPresenterImpl extends AbstractMustLoginPresenter implements SignPresenter
{
    protected SignPresenter.View view;

    public SignPresenterImpl(Context context, SignPresenter.View view)
    {
        super(context, view);
        this.view = view;
    }

    @Override
    public void sign2(String withtype)
    {
        view.showLoading();
        requestSign(withtype);
    }

    protected void requestSign(String withtype)
    {
        AliNoPwdPaySignRequest request = new AliNoPwdPaySignRequest();
        // SIGN_URL is the link on which SignActivity checks status and code.
        request.setAliPayReturnUrl(SIGN_URL);
        request.setSceneType(withtype);
        UserNetClient.INSTANCE.createPlatformService(ZmsignService.class)
                .sign(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSignObserver());
    }

    protected ApiObserver<String> createSignObserver()
    {
        return new ApiObserver<String>()
        {
            @Override
            public void onApiSuccess(String data)
            {
                handleSignUrl(data);
            }

            @Override
            public void onApiFailed(int errorCode, String message)
            {
                // Returns before touching view once the presenter reports itself destroyed,
                // because onDestroy clears view.
                if (isDestroy())
                {
                    return;
                }
                onFailed(errorCode, message);
                onSignResult(false, SignActivity.Callback.FailureType.SERVER);
                view.finish();
            }

            void handleSignUrl(String url)
            {
                if (isDestroy())
                {
                    return;
                }
                view.hideLoading();
                // Closes without reporting. Success or failure is delivered only when the return
                // link opens the activity.
                SignAgreement.openAlipaySign(context, url);
                view.finish();
            }
        };
    }

    @Override
    public void unSign2(String withtype)
    {
        view.showLoading();
        requestUnSign(withtype);
    }

    protected void requestUnSign(String withtype)
    {
        AliNoPwdPayUnSignRequest request = new AliNoPwdPayUnSignRequest();
        request.setSceneType(withtype);
        UserNetClient.INSTANCE.createPlatformService(ZmsignService.class)
                .unSign(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUnSignObserver());
    }

    protected ApiObserver<Object> createUnSignObserver()
    {
        return new ApiObserver<Object>()
        {
            @Override
            public void onApiSuccess(Object data)
            {
                if (isDestroy())
                {
                    return;
                }
                // Unsigning needs no Alipay step, so success is reported straight away, before the
                // activity closes.
                view.hideLoading();
                finishSign(true);
                view.finish();
            }

            @Override
            public void onApiFailed(int errorCode, String message)
            {
                if (isDestroy())
                {
                    return;
                }
                onFailed(errorCode, message);
                onSignResult(false, SignActivity.Callback.FailureType.SERVER);
                view.finish();
            }
        };
    }

    @Override
    public void finishSign(boolean result)
    {
        // A success carries no failure type, so null is passed.
        onSignResult(result, null);
    }

    @Override
    public void onSignResult(boolean result, SignActivity.Callback.FailureType type)
    {
        // When no callback is stored, the result is dropped.
        SignActivity.Callback callback = view.getCallback();
        if (callback != null)
        {
            if (result)
            {
                callback.onSuccess();
            }
            else
            {
                callback.onFailure(type);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the reference to the activity. Every observer checks isDestroy before using view.
        view = null;
    }
}
