/*
 * Factory for user-module views: each method takes a Context and builds either a Dialog or one of
 * two presenters whose views come from BaseRomateViewPresenter.getView.
 */
package com.cytavel.user.service.services.views;

import android.app.Dialog;
import android.content.Context;

import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;

public interface IUserViewService {


    Dialog createDialog(Context context);

    IImageCaptchaLoginViewPresenter createImageCaptchaPresenter(Context context);

    IInputEditTextGroupPresenter createInputGroupPresenter(Context context);

}
