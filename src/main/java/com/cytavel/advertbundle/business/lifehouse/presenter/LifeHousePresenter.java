/*
 * Contract between the jump screen and its presenter: the View combines base, error, loading and
 * message display, and load starts one of two auto-login requests using the login and redirect
 * constants below.
 */
package com.cytavel.advertbundle.business.lifehouse.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface LifeHousePresenter extends BasePresenter {
    public interface View extends BaseView, ErrorMessageView, LoadingView, MessageView {
    }

    /**
     * 无需登录
     */
    int LOGIN_TYPE_NONE = 0;

    /**
     * 有赞登陆
     */
    int LOGIN_TYPE_YOUZAN = 1;

    /**
     * 对吧登陆
     */
    int LOGIN_TYPE_DUIBA = 2;

    /**
     * The implementation opens the default web mode only for 0, and the other mode for any other
     * value, including REDIRECT_TYPE_NEW_PAGE.
     */
    int REDIRECT_TYPE_DEFAULT = 0;

    int REDIRECT_TYPE_NEW_PAGE = 1;

    void load(boolean isYouzanMall, int loginType, String redirectUrl, int redirectType);
}
