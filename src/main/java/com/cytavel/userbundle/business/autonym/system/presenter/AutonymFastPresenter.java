package com.cytavel.userbundle.business.autonym.system.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.user.service.services.alipayauth.model.CertScope;

/**
 * Contract between the fast autonym screen and its presenter; initData is expected to run before
 * the request and page methods.
 */
public interface AutonymFastPresenter extends BasePresenter {

    /**
     * <p>
     * des 初始化数据
     *
     * @param openType     打开类型
     * @param certStatus   是否是认证状态
     * @param callbackKey  callbackKey
     * @param certScope    实名认证信息
     * @param adSource     广告来源
     * @param dest         完成实名认证回跳页
     * @param source       页面来源
     */
    void initData(int openType, boolean certStatus, String callbackKey, CertScope certScope, int adSource, String dest, String source);

    /**
     * <p>
     * des 请求授权信息
     */
    void requestAuthInfo();

    /**
     * <p>
     * des 打开认证状态页
     */
    void openStatusPage();

    /**
     * Besides the shared loading, message and alert views, the screen only needs a way to close
     * itself.
     */
    interface View extends CustomerAlertView, ErrorMessageView, LoadingView, MessageView {
        /**
         * 返回页面
         */
        void finish();
    }
}
