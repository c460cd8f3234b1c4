/*
 * Acts as a factory for login-related views. Each method builds a new view or dialog from the
 * given context and returns it through the service's presenter or Dialog type, so callers depend
 * only on those interfaces.
 */
package com.cytavel.userbundle.remote.service.views;

import android.app.Dialog;
import android.content.Context;

import com.cytavel.user.service.services.views.IUserViewService;
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;
import com.cytavel.userbundle.business.login.view.ImageCaptchaDialog;
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView;
import com.cytavel.userbundle.business.login.view.InputEditTextGroup;

public class ViewServiceImpl implements IUserViewService {
    @Override
    public IInputEditTextGroupPresenter createInputGroupPresenter(Context context) {
        return new InputEditTextGroup(context);
    }

    @Override
    public Dialog createDialog(Context context) {
        // Returns a new captcha dialog on each call, and the caller is responsible for showing and
        // dismissing it.
        return new ImageCaptchaDialog(context);
    }

    @Override
    public IImageCaptchaLoginViewPresenter createImageCaptchaPresenter(Context context) {
        return new ImageCaptchaLoginView(context);
    }
}
