package com.cytavel.userbundle.business.certificatephone.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.certificatephone.datasource.UserCertificatePhotoService;
import com.cytavel.userbundle.business.certificatephone.model.api.UserConfirmPhotoIdAction;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Sends the corrected identity with the two uploaded card photos (user.idPhoto.confirm, idType 0
 * as the recognition did) and closes the page once the gateway accepts it.
 */
public class CertificateResultPresenterlmpl extends AbstractMustLoginPresenter implements CertificateResultPresenter {

    private final CertificateResultPresenter.View view;
    private final String frontCardUrl;
    private final String backCardUrl;

    public CertificateResultPresenterlmpl(Context context, CertificateResultPresenter.View view,
                                          String frontCardUrl, String backCardUrl) {
        super(context, view);
        this.view = view;
        this.frontCardUrl = frontCardUrl;
        this.backCardUrl = backCardUrl;
    }

    @Override
    public void submitCertificateInfo(String name, String idNumber, String idValidityDate) {
        UserConfirmPhotoIdAction action = new UserConfirmPhotoIdAction(frontCardUrl, backCardUrl, 0,
                name, idNumber, idValidityDate);
        view.showLoading();
        UserNetClient.instance.createPlatformService(UserCertificatePhotoService.class)
                .confirmPhotoId(action)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onApiSuccess(Object data) {
                        view.hideLoading();
                        view.closeWithResult();
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        super.onApiFailed(errorCode, errorMsg);
                        view.hideLoading();
                    }
                });
    }
}
