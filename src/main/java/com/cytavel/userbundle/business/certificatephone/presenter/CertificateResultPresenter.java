package com.cytavel.userbundle.business.certificatephone.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * The second check of the recognised ID card: the user corrects name, number and validity date,
 * and the presenter confirms them together with both card photos.
 */
public interface CertificateResultPresenter extends BasePresenter {

    void submitCertificateInfo(String name, String idNumber, String idValidityDate);

    interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {

        /** The confirmation was accepted: the page closes with RESULT_OK. */
        void closeWithResult();
    }
}
