package com.cytavel.userbundle.business.autonym.system.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * <p>
 * des 实名认证
 */
public interface AutonymPresenter extends BasePresenter {

    /**
     * <p>
     * des 提交认证信息
     *
     * @param realName 真实姓名
     * @param idNumber 身份证号码
     */
    void onAutonymSubmit(String realName, String idNumber);

    /**
     * <p>
     * des 申请个人认证
     */
    void onPersonAutonym();

    /**
     * <p>
     * des 初始化数据
     *
     * @param openType     打开方式
     * @param certStatus   是否是认证状态
     * @param callbackKey  回调键
     * @param desUrl       目标页面
     * @param source       来源
     */
    void initData(int openType, boolean certStatus, String callbackKey, String desUrl, String source, String realName, String personalId);

    /**
     * The view has to be able to toggle the submit button, show prefilled info and success, close
     * itself, and offer the personal autonym dialog.
     */
    interface View extends CustomerAlertView, ErrorMessageView, LoadingView, MessageView {

        /**
         * <p>
         * des 提交成功，显示成功信息
         */
        void showSubmitSuccess();

        /**
         * <p>
         * des 设置按钮能否点击
         *
         * @param enabled 按钮点击状态
         */
        void setSubmitEnabled(boolean enabled);

        /**
         * 显示信息，姓名和身份证号
         *
         * @param realName 真实姓名
         * @param idNumber 身份证号码
         */
        void showInfo(String realName, String idNumber);

        void finish();

        void showPersonalAutonymDialog();
    }
}
